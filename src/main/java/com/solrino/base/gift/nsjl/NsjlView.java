/*
 * Plays a staged, full-screen gift animation and keeps count of repeated sends of the same gift.
 * play() binds the gift data to the text views and builds animators through the FeedPresenter
 * field, then hands most of them to FeedPresenter.play. Listeners on those animators reveal the
 * hidden views and start later stages, such as the lights, the background fade and the repeat
 * loop. totalCount (sends so far) and playedCount (sends already shown) are shared by the public
 * count methods and playRepeatFlyIn. That loop keeps replaying the bottom fly-in until the two are
 * equal, then calls onFinish and starts the fade-out. release() stops and drops the animators the
 * view holds.
 */
package com.solrino.base.gift.nsjl;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.config.AppFeatureFlags;
import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.log.AppLogger;
import com.solrino.base.gift.FrameAnimator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.display.DensityUtils;

/**
 * 女神降临礼物view
 */

public class NsjlView extends LinearLayout {
    private static final String TAG = "NsjlView";


    /**
     * Builds the animators used in play() and runs them through its play method; its
     * PlayedListener also raises playedCount.
     */
    private FeedPresenter animatorFactory;
    /**
     * Display size in pixels, read once in initView; used as the off-screen start offsets of the
     * slide animations.
     */
    private int screenWidth;
    private int screenHeight;


    private FallingView fallingView;
    /**
     * 背景放射光线.
     */
    private ImageView backgroundPurple;
    /**
     * 灯集结的背景光.
     */
    private ImageView lightBase;
    /**
     * 灯集结的十字光.
     */
    private ImageView lightCross;
    private ImageView flowerRotateFrame;
    private ImageView callUp;
    /**
     * 鼻子.
     */
    private ImageView trunkLeft;
    private ImageView trunkRight;
    /**
     * 顶部花朵集合.
     */
    private ImageView topFlower1;
    private ImageView topFlower2;
    private ImageView topFlower3;
    /**
     * 底部背景.
     */
    private View halfBottom;
    private UserIdentificationInfoLayout userInfoLayout;
    // 送礼物的连击数
    private TextView giftCountView;
    // 礼物的名字
    private TextView giftNameView;

    private View bodyContainer;
    private ImageView bodyFrame;
    private ImageView blingBack;
    private ImageView blingFront;
    private FrameAnimator bodyAnim;
    private FrameAnimator flowerRotateAnim;

    private ImageView closeButton;
    /**
     * Number of sends to show: starts at 1, is replaced by the gift's count in bindGoods, and is
     * raised by riseRepeatCount.
     */
    private int totalCount = 1;
    /**
     * 已闯关次数.
     */
    private int playedCount;
    /**
     * Kept so that animateCount can stop a running count pulse before it starts a new one.
     */
    private AnimatorSet textAnimSet;
    /**
     * Stored because the repeat loop runs from animator listeners long after play() returns.
     */
    private Callback callback;
    private LinearLayout bigGiftLayout;
    private TextView sendGiftName;
    private TextView sendGiftTips;

    // 飞入动画
    private ObjectAnimator repeatFlyInAnim;
    //半个屏底部动画
    private ObjectAnimator bottomHalfInAnim;
    /**
     * Fade-out of the whole view; it carries the caller's listener and is started once no repeats
     * remain.
     */
    private ObjectAnimator finishAnim;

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

    /**
     * The raised total is picked up by the next remaining-count check in playRepeatFlyIn, so a
     * send made during playback adds one more fly-in.
     */
    public void riseRepeatCount() {
        totalCount++;
        updateCount(false);
        AppLogger.debug("NsjlView", "riseRepeatCount mMaxCount = " + totalCount);
    }

    /**
     * Overwrites the total instead of adding to it; the count is redrawn with only the short
     * pulse.
     */
    public void setTotalCount(int maxCount) {
        totalCount = maxCount;
        updateCount(false);
        AppLogger.debug("NsjlView", "setTotalCount mMaxCount = " + totalCount);
    }

    public int getCurrentCount() {
        return totalCount;
    }

    /**
     * mCurrentGift may be null; then the texts and both counters keep their earlier values.
     */
    public void play(DataGoods mCurrentGift, final Animator.AnimatorListener listener, final Callback callback) {
        this.callback = callback;
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        //左右鼻子
        ObjectAnimator trunkLeftAnim = animatorFactory.slideX(trunkLeft, -screenWidth, 0, 1000);
        ObjectAnimator trunkRightAnim = animatorFactory.slideX(trunkRight, screenWidth, 0, 1000);
        finishAnim = animatorFactory.fadeOut(this, 1000);
        finishAnim.addListener(listener);
        // 顶部小花朵.
        ObjectAnimator topFlower1Anim = animatorFactory.popIn(topFlower1, 1000);
        ObjectAnimator topFlower2Anim = animatorFactory.popIn(topFlower2, 1000);
        ObjectAnimator topFlower3Anim = animatorFactory.popIn(topFlower3, 1000);

        // Runs before any animator starts, so the texts, totalCount and the reset playedCount are
        // in place.
        bindGoods(mCurrentGift);

        // initView hides the flowers, so each one is shown only when its own pop-in starts.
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
                // The petal view is shown together with the second flower.
                fallingView.setVisibility(View.VISIBLE);

            }
        });

        topFlower3Anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                topFlower3.setVisibility(View.VISIBLE);
            }
        });
        // These are final because listeners start them later: the two lights after the call-up
        // scale ends, and the background after the first bottom slide-in ends.
        final ObjectAnimator lightBaseAnim = animatorFactory.fadeIn(lightBase, 1000);
        final ObjectAnimator lightCrossAnim = animatorFactory.fadeIn(lightCross, 1000);
        final ObjectAnimator backgroundAnim = animatorFactory.fadeIn(backgroundPurple, 1000);

        // The call-up image rises from one screen height below while it turns once and grows from
        // 1x to 4x, each over 1000 ms.
        ObjectAnimator callUpMoveAnim =
                animatorFactory.slideY(callUp, screenHeight, 0, 1000);
        ObjectAnimator callUpRotateAnim = animatorFactory.rotate(callUp, 0f, 360f, 1000);
        ObjectAnimator callUpScaleAnim = animatorFactory.scale(callUp, 1f, 4f, 1000);
        // The base light and the cross light play one after the other, so the cross starts only
        // after the 1000 ms base fade ends.
        callUpScaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lightBase.setVisibility(View.VISIBLE);
                lightCross.setVisibility(View.VISIBLE);
                AnimatorSet lightSet = new AnimatorSet();
                lightSet.playSequentially(lightBaseAnim, lightCrossAnim);
                lightSet.start();
            }
        });
        callUpMoveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callUp.setVisibility(View.VISIBLE);
            }
        });
        //body 上移
        ObjectAnimator bodyMoveAnim =
                animatorFactory.moveY(bodyContainer, 0, -DensityUtils.dip2px(getContext(), 20), 1500);
        // bling 闪烁
        ObjectAnimator blingBackAnim =
                animatorFactory.moveAndFade(blingBack, 0, -DensityUtils.dip2px(getContext(), 8), 1, 0, 1500);
        // The two sparkle animators get mirrored arguments, 1 to 0 against 0 to 1, over 1500 ms.
        ObjectAnimator blingFrontAnim =
                animatorFactory.moveAndFade(blingFront, -DensityUtils.dip2px(getContext(), 5), 0, 0, 1, 1500);
        // 背景向上移动
        ObjectAnimator backgroundMoveAnim =
                animatorFactory.moveY(backgroundPurple, 0, -DensityUtils.dip2px(getContext(), 20), 1500);

        // The start offset is three quarters of the screen height. For example, a 1920-pixel
        // screen gives -1920*3/4 = -1440.
        bottomHalfInAnim = animatorFactory.bottomIn(halfBottom, -screenHeight * 3 / 4, 0, 4000);

        // playRepeatFlyIn later replaces the field, so this listener stays only on this first
        // instance.
        bottomHalfInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLogger.debug(TAG, " bottomHalfInAnim onAnimationStart  " + (totalCount - playedCount));
                halfBottom.setVisibility(View.VISIBLE);

                // Frame animators are made lazily and reused. The stop() branch covers a later
                // play() on the same view before release().
                if (bodyAnim == null) {
                    bodyAnim = new FrameAnimator(getContext(), bodyFrame, R.array.array_anim_nsjl_body, 12);
                } else {
                    bodyAnim.stop();
                }
                bodyFrame.setVisibility(View.VISIBLE);
                bodyAnim.start();


                if (flowerRotateAnim == null) {
                    flowerRotateAnim = new FrameAnimator(getContext(), flowerRotateFrame, R.array.array_anim_nsjl_flower_rotate, 12);
                } else {
                    flowerRotateAnim.stop();
                }
                flowerRotateFrame.setVisibility(View.VISIBLE);
                flowerRotateAnim.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps in the background image, fades it in, shows the sparkles, then enters the
                // repeat loop for the first time.
                backgroundPurple.setBackgroundResource(R.drawable.pic_nsjl_background);
                backgroundAnim.start();
                blingBack.setVisibility(VISIBLE);
                blingFront.setVisibility(VISIBLE);
                playRepeatFlyIn();
            }
        });
        // This is a second place where playedCount is raised, besides playRepeatFlyIn; each event
        // also reports onRepeat.
        animatorFactory.setPlayedListener(new FeedPresenter.PlayedListener() {
            @Override
            public void onPlayed() {
                playedCount++;
                if (callback != null) {
                    callback.onRepeat();
                }
            }
        });

        // The lights, the background fade and the repeat fly-ins are not in this list; only the
        // listeners above start them.
        animatorFactory.play(
                trunkLeftAnim,
                trunkRightAnim,
                topFlower1Anim,
                topFlower2Anim,
                topFlower3Anim,
                callUpMoveAnim,
                callUpRotateAnim,
                callUpScaleAnim,
                bottomHalfInAnim,
                bodyMoveAnim,
                blingBackAnim,
                blingFrontAnim,
                backgroundMoveAnim,
                finishAnim
        );


    }

    /**
     * 播放连击动画.
     */
    private void playRepeatFlyIn() {
        // For example, with totalCount 3 and playedCount 1 the result is 2, so one fly-in plays
        // now and playedCount becomes 2.
        final int repeatCount = totalCount - playedCount;
        if (repeatCount >= 1) {
            playedCount++;
            AppLogger.debug(TAG, " repeatFlyInAnim repeatCount = " + repeatCount);
            // Fades the panel out, then restores its alpha and slides it in again. That slide-in's
            // end calls this method again, so the loop runs once for each remaining send.
            repeatFlyInAnim = animatorFactory.fadeOut(halfBottom, 1500);
            repeatFlyInAnim.start();
            if (callback != null) {
                callback.onFlyIn();
            }
            // Adding the listener after start() still works, because the end arrives 1500 ms later
            // on the UI thread.
            repeatFlyInAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    halfBottom.setAlpha(1f);
                    bottomHalfInAnim = animatorFactory.bottomIn(halfBottom, -screenHeight * 3 / 4, 0, 4000);
                    bottomHalfInAnim.start();

                    bottomHalfInAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            playRepeatFlyIn();
                        }
                    });
                }
            });
        } else {
            // Nothing is owed now. It waits for the presenter's end event and checks again,
            // because riseRepeatCount may have raised totalCount in the meantime.
            animatorFactory.addEndListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    final int usedCount = totalCount - playedCount;
                    AppLogger.debug(TAG, " 蹦达完了   mRepeatCount = " + usedCount);
                    if (usedCount >= 1) {
                        playRepeatFlyIn();
                    } else {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        finishAnim.start();
                    }

                }
            });
        }
    }

    /**
     * Inflates the layout with this view as its root, then looks up the children; every
     * constructor calls this first.
     */
    private void initView(Context context) {

        animatorFactory = new FeedPresenter();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        View contentView = LayoutInflater.from(context).inflate(R.layout.gift_layout_nsjl_view, this);
        backgroundPurple = contentView.findViewById(R.id.iv_backgroud_purple);
        lightBase = contentView.findViewById(R.id.iv_pic_nsjl_light_base);
        lightCross = contentView.findViewById(R.id.iv_pic_nsjl_light_cross);
        callUp = contentView.findViewById(R.id.iv_pic_nsjl_call_up);
        trunkLeft = contentView.findViewById(R.id.iv_trunk_left);
        trunkRight = contentView.findViewById(R.id.iv_trunk_right);
        topFlower1 = contentView.findViewById(R.id.iv_top_hua1);
        topFlower2 = contentView.findViewById(R.id.iv_top_hua2);
        topFlower3 = contentView.findViewById(R.id.iv_top_hua3);
        halfBottom = contentView.findViewById(R.id.ll_half_bottom);
        bodyContainer = contentView.findViewById(R.id.fl_meinv_body);
        closeButton = contentView.findViewById(R.id.iv_close_nsjl);
        bodyFrame = contentView.findViewById(R.id.iv_body_frame_anim);
        flowerRotateFrame = contentView.findViewById(R.id.iv_flower_rotate_frame_anim);

        blingBack = contentView.findViewById(R.id.iv_bling_back);
        blingFront = contentView.findViewById(R.id.iv_bling_front);

        // These start hidden; the animator listeners in play() show each one when its stage
        // begins.
        lightBase.setVisibility(View.INVISIBLE);
        lightCross.setVisibility(View.INVISIBLE);
        callUp.setVisibility(View.INVISIBLE);
        topFlower1.setVisibility(View.INVISIBLE);
        topFlower2.setVisibility(View.INVISIBLE);
        topFlower3.setVisibility(View.INVISIBLE);
        halfBottom.setVisibility(View.INVISIBLE);
        blingBack.setVisibility(View.INVISIBLE);
        blingFront.setVisibility(View.INVISIBLE);
        bigGiftLayout = findViewById(R.id.llayout_big_gift);
        sendGiftName = findViewById(R.id.tv_send_big_gift_name);
        sendGiftTips = findViewById(R.id.tv_send_big_gift_tips);
        // 礼物的数量
        giftCountView = findViewById(R.id.tv_big_gift_nsjl_count);
        // 礼物名
        giftNameView = findViewById(R.id.tv_gift_name);
        // 花瓣飞落
        fallingView = findViewById(R.id.falling_view);

        userInfoLayout = findViewById(R.id.uiil_user_info);
        afterInit();
    }

    private void afterInit() {
    }

    /**
     * Stops the petals and sets them GONE; only the second flower's pop-in in play() shows them
     * again.
     */
    public void stopFalling() {
        if (fallingView != null) {
            fallingView.stop();
            fallingView.setVisibility(GONE);
        }
    }

    /**
     * Null data skips all binding. Gift id 1026 also slides in the big-gift banner.
     */
    private void bindGoods(DataGoods data) {
        if (null != data) {
            if (data.getId() == 1026L) {
                animatorFactory.enterAnim(bigGiftLayout, 1000).start();
            }

            sendGiftName.setText(data.getOname());
            sendGiftName.setVisibility(View.VISIBLE);
            userInfoLayout.bindUserInfo(data.getGiftSender());
            String receiverName = data.getGiftReceiverName();
            if (TextUtils.isEmpty(receiverName)) {
                // An empty receiver name falls back to the anchor title string.
                receiverName = ResourceUtils.getString(R.string.sub_title_anchor);
            }

            String strTips = ResourceUtils.getString(R.string.live_gift_send_a) + receiverName;

            // 根据开关决定接收者名与送礼文案的先后顺序
            String tipsText = !AppFeatureFlags.sendTextFirst
                    ? receiverName + ResourceUtils.getString(R.string.live_gift_send_a)
                    : strTips;
            sendGiftTips.setText(tipsText);
            giftNameView.setText(data.getName());
            // Entry binding uses the fuller count animation, with the fade, grow and slide before
            // the pulse.
            totalCount = data.getCount();
            playedCount = 0;
            updateCount(true);
        }
    }

    private void updateCount(boolean varyAnim) {
        // For example, a total of 5 shows as "x5".
        giftCountView.setText("x" + totalCount);
        animateCount(giftCountView, varyAnim);
    }

    private void animateCount(TextView mCountView, boolean varyAnim) {
        // Listeners are removed first so that ending the old set triggers no callbacks.
        if (textAnimSet != null) {
            textAnimSet.removeAllListeners();
            textAnimSet.end();
            textAnimSet.cancel();
        }
        // The count pulses 1.0 to 1.5 to 0.8 and back to 1.0 on both axes, over 500 ms with a
        // linear interpolator.
        final ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(mCountView, "scaleX", 1.0f, 1.5f, 0.8f, 1.0f);
        final ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(mCountView, "scaleY", 1.0f, 1.5f, 0.8f, 1.0f);
        // With one value, the alpha animates from its current value to 1, so the text always ends
        // fully opaque.
        ObjectAnimator mAlphaAnim = ObjectAnimator.ofFloat(mCountView, "alpha", 1.0f);
        textAnimSet = new AnimatorSet();
        textAnimSet.setDuration(500);

        textAnimSet.setInterpolator(
                new LinearInterpolator()
        );
        textAnimSet.playTogether(scaleX, scaleY, mAlphaAnim);
        AnimatorSet mSet = new AnimatorSet();

        if (varyAnim) {
            // The 200 ms entrance fades from 0 to 1, grows from 0.5x and slides in from 40dp to
            // the left, before the pulse.
            final ObjectAnimator yAlphaIn = ObjectAnimator.ofFloat(mCountView, "alpha", 0f, 1.0f);
            final ObjectAnimator yScaleXIn =
                    ObjectAnimator.ofFloat(mCountView, "scaleX", 0.5f, 1.0f);
            final ObjectAnimator yScaleYIn =
                    ObjectAnimator.ofFloat(mCountView, "scaleY", 0.5f, 1.0f);
            final ObjectAnimator translateAnim =
                    ObjectAnimator.ofFloat(
                            mCountView,
                            "translationX",
                            -DensityUtils.dip2px(AppContextHolder.getInstance().getContext(), 40f),
                            0f
                    );
            AnimatorSet alphaSet = new AnimatorSet();
            alphaSet.playTogether(yAlphaIn, yScaleXIn, yScaleYIn, translateAnim);
            alphaSet.setDuration(200);
            mSet.playSequentially(alphaSet, textAnimSet);
        } else {
            mSet.play(textAnimSet);
        }
        mSet.start();
    }

    /**
     * 释放资源
     */
    public void release() {

        // Listeners are removed before cancel(), so the cancels do not fire onAnimationEnd chains
        // such as the repeat loop, onFinish or the caller's listener. Nulled fields make a later
        // play() create new frame animators.
        if (null != bodyAnim) {
            bodyAnim.stop();
            bodyAnim.release();
            bodyAnim = null;
        }

        if (null != flowerRotateAnim) {
            flowerRotateAnim.stop();
            flowerRotateAnim.release();
            flowerRotateAnim = null;
        }

        if (null != repeatFlyInAnim) {
            repeatFlyInAnim.removeAllListeners();
            repeatFlyInAnim.cancel();
            repeatFlyInAnim = null;
        }

        if (null != bottomHalfInAnim) {
            bottomHalfInAnim.removeAllListeners();
            bottomHalfInAnim.cancel();
            bottomHalfInAnim = null;
        }

        if (null != finishAnim) {
            finishAnim.removeAllListeners();
            finishAnim.cancel();
            finishAnim = null;
        }

        if (null != animatorFactory) {
            animatorFactory.release();
        }
    }

    public boolean hasRepeatsLeft() {
        // For example, totalCount 3 with playedCount 3 gives false.
        return totalCount - playedCount > 0;
    }

    /**
     * 调整礼物显示位置
     */
    public void adjustBigGiftMargin() {
        // bigGiftLayout's params must be FrameLayout.LayoutParams, or this cast throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bigGiftLayout.getLayoutParams();
        params.bottomMargin = DensityUtils.dip2px(getContext(), 60);
        bigGiftLayout.setLayoutParams(params);
    }

    /**
     * onFlyIn fires at the start of each repeat fly-in, onRepeat on each presenter played event,
     * onFinish just before the final fade, and onClose on a close-button tap.
     */
    public interface Callback {
        void onFinish();

        void onFlyIn();

        void onRepeat();

        void onClose();
    }

    /**
     * 播放过程的回调；只需覆盖关心的方法，onReady 在开始播放时回调
     */
    public interface NsjlListener extends Callback {
        /**
         * By default onFlyIn is forwarded to onProgress, and onClose does nothing.
         */
        @Override
        default void onFlyIn() {
            onProgress();
        }

        @Override
        default void onClose() {
        }

        default void onProgress() {
        }

        default void onReady() {
        }
    }

    /**
     * onReady fires only after play() has built and handed off the animators.
     */
    public void start(DataGoods goods, Animator.AnimatorListener listener, NsjlListener nsjlListener) {
        play(goods, listener, nsjlListener);
        if (nsjlListener != null) {
            nsjlListener.onReady();
        }
    }

    public void increaseRepeatCount() {
        riseRepeatCount();
    }

    public boolean isRepeating() {
        return hasRepeatsLeft();
    }

    /**
     * 停止飘落的花瓣
     */
    public void pause() {
        // Only the petals stop; the other animators keep running.
        stopFalling();
    }

    /**
     * 动画开始时显示本 View
     */
    public void onAnimStart() {
        setVisibility(VISIBLE);
    }
}
