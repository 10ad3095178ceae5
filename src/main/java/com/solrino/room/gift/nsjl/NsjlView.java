/*
 * Plays a layered gift animation inside a LinearLayout. initView inflates the layout and hides
 * most layers; showGift binds the gift data, builds translate, fade, rotate and scale animators
 * through NsjlAnimFactory, and hands most of them to its playAll. When the bottom half finishes
 * its first fly-in, repeatFlyIn uses up repeatCount one fly-in at a time, calling itself again
 * after each new fly-in. Once no repeats are left, it waits for the factory's bounce end, reports
 * onAllFinished and fades the whole view out. riseRepeatCount can add fly-ins while this runs, and
 * release cancels the retained animators and frame players.
 */
package com.solrino.room.gift.nsjl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.ResUtils;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.res.ResConfig;
import com.solrino.room.R;
import com.solrino.base.gift.FrameAnimator;

public class NsjlView extends LinearLayout {

    private static final String TAG = "NsjlView";

    // ===================== UI Views (bound in initView) =====================
    private ImageView purpleBackground;
    private ImageView lightBase;
    private ImageView lightCross;
    private ImageView callUp;
    private ImageView trunkLeft;
    private ImageView trunkRight;
    private ImageView topFlower1;
    private ImageView topFlower2;
    private ImageView topFlower3;

    private View halfBottomLayout;
    private View bodyContainer;

    private ImageView bodyFrameView;
    private ImageView flowerRotateView;
    private ImageView blingBack;
    private ImageView blingFront;

    private FallingView fallingView;

    private LinearLayout bigGiftLayout;
    private TextView bigGiftNameView;
    private TextView bigGiftTipsView;
    private TextView bigGiftCountView;
    private TextView giftNameView;

    private ImageView closeButton;

    // ===================== Delegates =====================
    private FrameAnimator bodyAnimPlayer;
    private FrameAnimator flowerAnimPlayer;

    private NsjlAnimFactory animFactory;

    // ===================== State =====================
    private int screenWidth;
    private int screenHeight;
    private int repeatCount = 0;       // 待播放的重复飞入次数
    private int maxCount = 1;          // 连送总次数
    /**
     * Callback from the latest showGift, kept so repeatFlyIn can report each repeat and the final
     * finish; while it is null, nothing is reported.
     */
    private NsjlCallback listener;
    /**
     * The count pulse that is currently running, kept so the next count update can end and cancel
     * it before starting its own.
     */
    private AnimatorSet countAnimSet;

    // ===================== Retained animators (for release) =====================
    private ObjectAnimator repeatFlyInAnim;
    /**
     * Holds the latest bottom-half fly-in and is replaced on each repeat, so release cancels
     * whichever flight is current.
     */
    private ObjectAnimator bottomHalfInAnim;
    /**
     * Fade of the whole view that carries the caller's Animator listener.
     */
    private ObjectAnimator finishAnim;

    /**
     * Events the view reports to its owner while a gift plays; each call site checks for a null
     * callback first.
     */
    public interface NsjlCallback {
        /** 所有飞入结束，开始结束动画前回调 */
        void onAllFinished();
        /** 每次重复飞入开始时回调 */
        void onRepeatFlyIn();
        /** 动画工厂触发的回调 */
        void onRepeatRequested();
        /**
         * Fired when the close button is tapped, through the click listener set in showGift.
         */
        void onCloseClicked();
    }

    // ======================== 构造 ========================

    public NsjlView(Context context) {
        super(context);
        initView(context);
    }

    public NsjlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NsjlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // ======================== 对外接口 ========================

    public void riseRepeatCount() {
        // Adds one pending fly-in and one to the shown total, then pulses the label without the
        // slide-in intro. For example, repeatCount 1 and maxCount 2 become 2 and 3, and the label
        // reads x3. An increase that lands before the bounce end listener fires is picked up
        // there.
        repeatCount ++;
        maxCount ++;
        updateCount(false);
        Logger.log(TAG, "riseRepeatCount mRepeatCount = " + repeatCount
                + " mMaxCount = " + maxCount);
    }

    /**
     * 播放礼物动画
     */
    public void showGift(DataGoods dataGoods, Animator.AnimatorListener listener, NsjlCallback callback) {
        // The callback is stored for repeatFlyIn; the Animator listener parameter is attached only
        // to finishAnim.
        this.listener = callback;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onCloseClicked();
            }
        });

        ObjectAnimator trunksLeftAnim = animFactory.translateX(
                trunkLeft, -screenWidth, 0, 1000);
        ObjectAnimator trunkRightAnim = animFactory.translateX(
                trunkRight, screenWidth, 0, 1000);

        // Built here and also passed to playAll; repeatFlyIn starts it directly once no repeats
        // remain.
        finishAnim = animFactory.fadeOut(this, 1000);
        finishAnim.addListener(listener);

        ObjectAnimator topFlower1Anim = animFactory.appear(
                topFlower1, 1000);
        ObjectAnimator topFlower2Anim = animFactory.appear(
                topFlower2, 1000);
        ObjectAnimator topFlower3Anim = animFactory.appear(
                topFlower3, 1000);

        // Binding runs before playAll, so the labels are set and repeatCount is seeded from the
        // gift count before any fly-in can end.
        bindGoods(dataGoods);

        // Each top flower starts INVISIBLE from initView and is shown only when its appear
        // animator starts; the second one also reveals the falling layer.
        topFlower1Anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                topFlower1.setVisibility(View.VISIBLE);
            }
        });

        topFlower2Anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                topFlower2.setVisibility(View.VISIBLE);
                fallingView.setVisibility(View.VISIBLE);
            }
        });

        topFlower3Anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                topFlower3.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator lightBaseAnim = animFactory.fadeIn(
                lightBase, 1000);
        ObjectAnimator lightCrossAnim = animFactory.fadeIn(
                lightCross, 1000);
        ObjectAnimator purpleAnim = animFactory.fadeIn(
                purpleBackground, 1000);

        ObjectAnimator callUpFadeAnim = animFactory.translateY(
                callUp, screenHeight, 0, 1000);
        ObjectAnimator callUpRotateAnim = animFactory.rotate(
                callUp, 0.0f, 360.0f, 1000);
        ObjectAnimator callUpScaleAnim = animFactory.scale(
                callUp, 1.0f, 4.0f, 1000);

        // When the call-up scale ends, both light layers are made visible and faded in one after
        // the other, base first. Their animators are not passed to playAll.
        callUpScaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lightBase.setVisibility(View.VISIBLE);
                lightCross.setVisibility(View.VISIBLE);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(lightBaseAnim, lightCrossAnim);
                animatorSet.start();
            }
        });

        callUpFadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callUp.setVisibility(View.VISIBLE);
            }
        });

        // Offsets are converted from dp so the distances match on every density: the body and
        // background float 20dp, and the bling layers drift 8dp and 5dp while swapping alpha.
        ObjectAnimator bottomHalfFloatAnim = animFactory.floatY(
                bodyContainer, 0.0f, -DensityUtil.dp2px(getContext(), 20.0f), 1500);
        ObjectAnimator blingBackAnim = animFactory.moveAndFade(
                blingBack, 0.0f, -DensityUtil.dp2px(getContext(), 8.0f), 1.0f, 0.0f, 1500);
        ObjectAnimator blingFrontAnim = animFactory.moveAndFade(
                blingFront, -DensityUtil.dp2px(getContext(), 5.0f), 0.0f, 0.0f, 1.0f, 1500);
        ObjectAnimator purpleFloatAnim = animFactory.floatY(
                purpleBackground, 0.0f, -DensityUtil.dp2px(getContext(), 20.0f), 1500);

        // Start value is minus three quarters of the screen height; on a 1920 px tall screen that
        // is -1440, reaching 0 over 4000 ms.
        bottomHalfInAnim = animFactory.flyIn(
                halfBottomLayout, -screenHeight * 3 / 4, 0, 4000);

        bottomHalfInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.log(TAG, " bottomHalfInAnim onAnimationStart  " + repeatCount);
                halfBottomLayout.setVisibility(View.VISIBLE);
                // Frame players are created once and reused; on a later start the existing player
                // is stopped before start is called again.
                if (bodyAnimPlayer == null) {
                    bodyAnimPlayer = new FrameAnimator(getContext(),
                            bodyFrameView, R.array.array_anim_nsjl_body, 12);
                } else {
                    bodyAnimPlayer.stop();
                }
                bodyFrameView.setVisibility(View.VISIBLE);
                bodyAnimPlayer.start();

                if (flowerAnimPlayer == null) {
                    flowerAnimPlayer = new FrameAnimator(getContext(),
                            flowerRotateView, R.array.array_anim_nsjl_flower_rotate, 12);
                } else {
                    flowerAnimPlayer.stop();
                }
                flowerRotateView.setVisibility(View.VISIBLE);
                flowerAnimPlayer.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the first entrance, the background image is set and faded in, the bling
                // layers appear, and the repeat loop begins.
                purpleBackground.setBackgroundResource(R.drawable.pic_nsjl_background);
                purpleAnim.start();
                blingBack.setVisibility(View.VISIBLE);
                blingFront.setVisibility(View.VISIBLE);
                repeatFlyIn();
            }
        });

        animFactory.setCallback(new NsjlAnimFactory.AnimCallback() {
            @Override
            public void onAction() {
                if (callback != null) callback.onRepeatRequested();
            }
        });

        // The light fades and purpleAnim are left out of this call because the listeners above
        // start them.
        animFactory.playAll(
                trunksLeftAnim,
                trunkRightAnim,
                topFlower1Anim,
                topFlower2Anim,
                topFlower3Anim,
                callUpFadeAnim,
                callUpRotateAnim,
                callUpScaleAnim,
                bottomHalfInAnim,
                bottomHalfFloatAnim,
                blingBackAnim,
                blingFrontAnim,
                purpleFloatAnim,
                finishAnim
        );
    }

    // ======================== 循环飞入 ========================

    private void repeatFlyIn() {
        // Each pass uses up one pending repeat. With a gift count of 3, repeatCount starts at 2:
        // the first entrance end drops it to 1, the second to 0, and the third end takes the else
        // branch.
        if (repeatCount >= 1) {
            repeatCount--;
            Logger.log(TAG, " repeatFlyInAnim   mRepeatCount--  mRepeatCount = " + repeatCount);
            // Kept in a field so release can cancel this fade if the view is torn down mid-repeat.
            repeatFlyInAnim = animFactory.fadeOut(halfBottomLayout, 1500);
            repeatFlyInAnim.start();

            if (listener != null) {
                listener.onRepeatFlyIn();
            }

            repeatFlyInAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha is reset to full so the layout shows again for the next fly-in,
                    // whatever value the fade left.
                    halfBottomLayout.setAlpha(1.0f);
                    // A fresh animator replaces the field so release cancels the current flight.
                    // It carries only an end listener, so the frame players started at the first
                    // entrance are not restarted.
                    bottomHalfInAnim = animFactory.flyIn(
                            halfBottomLayout, -screenHeight * 3 / 4, 0, 4000);
                    bottomHalfInAnim.start();

                    bottomHalfInAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Calling back in here chains either the next repeat or the final wait
                            // for the bounce.
                            repeatFlyIn();
                        }
                    });
                }
            });
        } else {
            // No repeat is pending, so the view waits for the factory's bounce end. repeatCount is
            // read again at that point because riseRepeatCount may have added fly-ins in the
            // meantime.
            animFactory.setBounceEndListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger.log(TAG, " 蹦达完了   mRepeatCount = " + repeatCount);
                    if (repeatCount >= 1) {
                        repeatFlyIn();
                    } else {
                        // onAllFinished fires before the whole-view fade starts, as the callback's
                        // contract states.
                        if (listener != null) {
                            listener.onAllFinished();
                        }
                        finishAnim.start();
                    }
                }
            });
        }
    }

    // ======================== View 初始化 ========================

    private void initView(Context context) {
        // The factory is created before any lookup so showGift can use it right away.
        animFactory = new NsjlAnimFactory();

        // Full display size in pixels sets the start offsets; for example, the trunks start one
        // screen width out on either side.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // later findViewById calls on this find the same views as root.
        View root = inflater.inflate(R.layout.gift_layout_nsjl_view, this);

        purpleBackground = root.findViewById(R.id.iv_backgroud_purple);
        lightBase = root.findViewById(R.id.iv_pic_nsjl_light_base);
        lightCross = root.findViewById(R.id.iv_pic_nsjl_light_cross);
        callUp = root.findViewById(R.id.iv_pic_nsjl_call_up);
        trunkLeft = root.findViewById(R.id.iv_trunk_left);
        trunkRight = root.findViewById(R.id.iv_trunk_right);
        topFlower1 = root.findViewById(R.id.iv_top_hua1);
        topFlower2 = root.findViewById(R.id.iv_top_hua2);
        topFlower3 = root.findViewById(R.id.iv_top_hua3);

        halfBottomLayout = root.findViewById(R.id.ll_half_bottom);
        bodyContainer = root.findViewById(R.id.fl_meinv_body);

        closeButton = root.findViewById(R.id.iv_close_nsjl);
        bodyFrameView = root.findViewById(R.id.iv_body_frame_anim);
        flowerRotateView = root.findViewById(R.id.iv_flower_rotate_frame_anim);
        blingBack = root.findViewById(R.id.iv_bling_back);
        blingFront = root.findViewById(R.id.iv_bling_front);

        // These layers stay hidden until a start or end listener shows them; the trunks,
        // background and body container keep whatever visibility the layout declares.
        lightBase.setVisibility(View.INVISIBLE);
        lightCross.setVisibility(View.INVISIBLE);
        callUp.setVisibility(View.INVISIBLE);
        topFlower1.setVisibility(View.INVISIBLE);
        topFlower2.setVisibility(View.INVISIBLE);
        topFlower3.setVisibility(View.INVISIBLE);
        halfBottomLayout.setVisibility(View.INVISIBLE);
        blingBack.setVisibility(View.INVISIBLE);
        blingFront.setVisibility(View.INVISIBLE);

        bigGiftLayout = findViewById(R.id.llayout_big_gift);
        bigGiftNameView = findViewById(R.id.tv_send_big_gift_name);
        bigGiftTipsView = findViewById(R.id.tv_send_big_gift_tips);
        bigGiftCountView = findViewById(R.id.tv_big_gift_nsjl_count);
        giftNameView = findViewById(R.id.tv_gift_name);

        fallingView = findViewById(R.id.falling_view);

        onViewInflated();
    }

    private void onViewInflated() {
    }

    public void stopFalling() {
        // Stops the falling layer and hides it with GONE, so it no longer takes layout space.
        if (fallingView != null) {
            fallingView.stop();
            fallingView.setVisibility(View.GONE);
        }
    }

    // ======================== 数据绑定 ========================

    private void bindGoods(DataGoods dataGoods) {
        // With null goods nothing is bound, leaving repeatCount 0 and maxCount 1 unless
        // riseRepeatCount has changed them, so showGift plays a single fly-in.
        if (dataGoods != null) {
            // Only goods with this id get the extra entrance animation on the big-gift banner.
            if (dataGoods.getId() == 1026) {
                animFactory.bigGiftEnterAnim(bigGiftLayout, 1000).start();
            }
            bigGiftNameView.setText(dataGoods.getOname());
            bigGiftNameView.setVisibility(VISIBLE);

            String receiverName = dataGoods.getGiftReceiverName();
            // An empty or null receiver name falls back to the generic sub-title string.
            if (TextUtils.isEmpty(receiverName)) {
                receiverName = ResUtils.getString(R.string.sub_title_anchor);
            }

            // The default order is the send phrase followed by the receiver; the config flag can
            // swap the two.
            String tips = ResUtils.getString(R.string.live_gift_send_a) + receiverName;
            if (!ResConfig.sendTextFirst) {// 按配置决定接收者名字与文案的先后顺序
                tips = receiverName + ResUtils.getString(R.string.live_gift_send_a);
            }
            bigGiftTipsView.setText(tips);
            giftNameView.setText(dataGoods.getName());

            // The label shows the full count, and showGift already covers one fly-in, so a count
            // of 3 gives x3 and two pending repeats.
            maxCount = dataGoods.getCount();
            repeatCount = maxCount - 1;
            updateCount(true);
        }
    }

    // ======================== 计数动画 ========================

    private void updateCount(boolean entrance) {
        // The label always shows the total, for example x3, not the repeats still left; entrance
        // selects the slide-in intro.
        bigGiftCountView.setText("x" + maxCount);
        animateCount(bigGiftCountView, entrance);
    }

    private void animateCount(TextView view, boolean entrance) {
        // A running pulse has its listeners removed, is jumped to its end values and is cancelled,
        // so quick updates do not stack scale animations on the label.
        if (countAnimSet != null) {
            countAnimSet.removeAllListeners();
            countAnimSet.end();
            countAnimSet.cancel();
        }

        // Scale overshoots to 1.5, dips to 0.8 and settles at 1 over 500 ms with linear timing;
        // the alpha target of 1 makes the label end fully opaque.
        Animator sX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.5f, 0.8f, 1);
        Animator sY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.5f, 0.8f, 1);
        Animator alpha = ObjectAnimator.ofFloat(view, "alpha", 1);

        countAnimSet = new AnimatorSet();
        countAnimSet.setDuration(500);
        countAnimSet.setInterpolator(new LinearInterpolator());
        countAnimSet.playTogether(sX, sY, alpha);

        AnimatorSet setTotal = new AnimatorSet();

        // The intro fades in from 0, grows from half size and slides in from 40dp to the left over
        // 200 ms, then the pulse plays.
        if (entrance) {
            Animator alphaI = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            Animator sXI = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1);
            Animator sYI = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1);
            Animator translationX = ObjectAnimator.ofFloat(view, "translationX",
                    -DensityUtil.dp2px(AppContextHolder.getInstance().getContext(), 40.0f), 0);
            AnimatorSet setEnter = new AnimatorSet();
            setEnter.playTogether(alphaI, sXI, sYI, translationX);
            setEnter.setDuration(200);
            setTotal.playSequentially(setEnter, countAnimSet);
        } else {
            setTotal.play(countAnimSet);
        }
        setTotal.start();
    }

    // ======================== 资源释放 ========================

    /**
     * 释放所有 Animator 和 FrameAnimator 资源。
     */
    public void release() {
        // Frame players are stopped, released and nulled, so the next fly-in start creates new
        // ones.
        if (bodyAnimPlayer != null) {
            bodyAnimPlayer.stop();
            bodyAnimPlayer.release();
            bodyAnimPlayer = null;
        }
        if (flowerAnimPlayer != null) {
            flowerAnimPlayer.stop();
            flowerAnimPlayer.release();
            flowerAnimPlayer = null;
        }
        // Listeners are removed before each cancel because cancelling reports onAnimationEnd,
        // which would otherwise re-enter repeatFlyIn or fire the caller's finish listener.
        if (repeatFlyInAnim != null) {
            repeatFlyInAnim.removeAllListeners();
            repeatFlyInAnim.cancel();
            repeatFlyInAnim = null;
        }
        if (bottomHalfInAnim != null) {
            bottomHalfInAnim.removeAllListeners();
            bottomHalfInAnim.cancel();
            bottomHalfInAnim = null;
        }
        if (finishAnim != null) {
            finishAnim.removeAllListeners();
            finishAnim.cancel();
            finishAnim = null;
        }
        // The factory is released but its reference is kept, so it stays non-null after release.
        if (animFactory != null) {
            animFactory.release();
        }
    }

    public boolean hasRepeats() {
        // True while fly-ins are still pending; it turns false once repeatFlyIn has used up the
        // last one.
        return repeatCount > 0;
    }
}
