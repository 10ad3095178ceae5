/*
 * Builds a large gift effect panel from an inflated layout and scripts it through animators made
 * by a WsjlAnimator helper, plus frame sequences and a falling leaf layer. Construction caches the
 * child views, records the display size and sets most sprites INVISIBLE so that animator start
 * listeners can reveal them. playAnimation binds the close button and gift text, passes fifteen
 * animators to playAll, and leaves lightBigAnim, purpleBgAnim and the frame sequences to be
 * started from listeners. The helper's finish callback is forwarded to the caller. stopEffects
 * ends the leaf shower and falling views, and release stops the frame animators, the pending
 * runnable and the helper.
 */
package com.solrino.room.gift.wsjl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.utils.ResUtils;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.room.R;
import com.solrino.base.gift.FrameAnimator;
import com.solrino.base.gift.nsjl.FallingView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 礼物动画元素组合。
 */
public class WsjlView extends LinearLayout {

    private static final String TAG = "WsjlView";

    private ImageView purpleBg;
    private ImageView lightBase;
    private ImageView lightBig;
    private ImageView lightCross;
    private ImageView callUp;
    private ImageView moon;
    private ImageView moonBg;

    private ImageView bodyLeft;
    private ImageView bodyRight;
    private ImageView bodyFrame;

    private ImageView trunkLeft;
    private ImageView trunkRight;
    private ImageView trunkFrame;

    private LinearLayout bigGiftLayout;
    private View bodyContainer;
    private View bottomHalf;
    private ImageView closeButton;

    /**
     * Display size in pixels, captured at construction and used for start and end values such as a
     * full width to each side or half a height above.
     */
    private int screenWidth;
    private int screenHeight;

    private WsjlAnimator animHelper;

    private TextView giftNameText;
    private TextView tipsText;
    private FallingView fallingView;
    private FallingLeafView leafView;
    /**
     * The frame animators are created inside animator listeners, so each stays null until its
     * stage starts; release stops, releases and nulls each one that exists.
     */
    private FrameAnimator trunkAnim;
    private FrameAnimator skirtAnim;
    private FrameAnimator waveAnim;
    /**
     * Kept so stopEffects can cancel the repeating leaf task; it is nulled there, so the next
     * showLeaves builds a new task.
     */
    private TimerTask leafTask;
    /**
     * Kept so release can remove it from the view's queue if its 1800 ms delay has not elapsed.
     */
    private Runnable bodyRunnable;

    public WsjlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public WsjlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WsjlView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The listener is attached only to bgFadeInAnim. callback may be null: it receives onClose
     * from the close button and onFinish from the helper's finish callback.
     */
    public void playAnimation(final long giftId, String giftName, final String giftCount, String anchorName,
            final Animator.AnimatorListener listener, final AnimationCallback callback) {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onClose();
                }
            }
        });
        // 树干移动
        ObjectAnimator trunkLeftAnim = animHelper.translateX(trunkLeft, -screenWidth, 0, 1000);
        ObjectAnimator trunkRightAnim = animHelper.translateX(trunkRight, screenWidth, 0, 1000);
        trunkRightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showLeaves();

                // The 13-argument frame sequence takes over from the two static trunk halves,
                // which are hidden right after it starts.
                trunkAnim = new FrameAnimator(getContext(), trunkFrame, R.array.array_anim_wsjl_trunk, 13);
                bodyFrame.setVisibility(VISIBLE);
                trunkAnim.start();

                trunkLeft.setVisibility(GONE);
                trunkRight.setVisibility(GONE);
            }
        });

        ObjectAnimator bgFadeInAnim = animHelper.fadeOut(this, 1000);
        bgFadeInAnim.addListener(listener);
        // 礼物文案绑定
        bindGiftText(giftId, giftName, giftCount, anchorName);
        ObjectAnimator lightBaseAnim = animHelper.scaleIn(lightBase, 1000);
        ObjectAnimator lightCrossAnim = animHelper.scaleIn(lightCross, 1000);
        ObjectAnimator purpleBgAnim = animHelper.scaleIn(purpleBg, 1000);
        // The two light layers become visible only when their scale animators start, not at
        // construction.
        showOnStart(lightBaseAnim, lightBase);
        showOnStart(lightCrossAnim, lightCross);

        // 月亮
        ObjectAnimator moonAnim = animHelper.translateY(moon, -screenHeight / 2, 0, 1500);
        // Besides going to playAll, this animator is started again from bottomHalfAnim's end
        // listener.
        ObjectAnimator moonBgAnim = animHelper.scale(moonBg, 1, 1.5f, 3000);

        showOnStart(moonAnim, moon);

        moonBgAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                moonBg.setVisibility(VISIBLE);
            }
        });

        // 转圈
        ObjectAnimator callUpAnim = animHelper.popIn(callUp, 0, 0, 2000);
        ObjectAnimator callUpFadeOutAnim = animHelper.rotate(callUp, 0f, 360f, 1000);
        ObjectAnimator callUpSpinAnim = animHelper.spin(callUp, 0f, 720f, 2000);

        showOnStart(callUpAnim, callUp);

        // 身体左右两部分移入
        ObjectAnimator bodyLeftAnim = animHelper.translateXY(bodyLeft, -(int) (screenWidth * 1.5f), (int) (screenWidth * 1.5f),
                -screenWidth / 4, screenWidth / 4, 1200);
        showOnStart(bodyLeftAnim, bodyLeft);

        // bodyRight mirrors the left half with 1620 and -1080 on the same display, so its x range
        // ends at one width instead of one and a half.
        ObjectAnimator bodyRightAnim = animHelper.translateXY(bodyRight, (int) (screenWidth * 1.5f), -screenWidth,
                -screenWidth / 4, screenWidth / 4, 1200);
        showOnStart(bodyRightAnim, bodyRight);
        // Not passed to playAll: it starts only from bottomHalfAnim's start listener, and it is
        // captured by that anonymous class, so it must stay effectively final.
        ObjectAnimator lightBigAnim = animHelper.riseUp(lightBig, screenHeight, 0, 1800);

        showOnStart(lightBigAnim, lightBig);
        // 下半区
        ObjectAnimator bottomHalfAnim = animHelper.riseUp(bottomHalf, screenHeight, 0, 1500);
        bottomHalfAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                bottomHalf.setVisibility(VISIBLE);
                lightBigAnim.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the bottom half's animator ends, the purple background is switched to its
                // drawable and its scale animator, which is kept out of playAll, starts together
                // with the moon background.
                purpleBg.setBackgroundResource(R.drawable.pic_wsjl_background);
                purpleBgAnim.start();
                moonBgAnim.start();
            }
        });

        // 身体整体位移
        ObjectAnimator bodyContainerAnim = animHelper.shiftY(bodyContainer, 0f, DensityUtil.dip2px(getContext(), 20f), 900);
        // 播放裙摆动画
        bodyContainerAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Skirt frames play first; 1800 ms later bodyRunnable stops them and starts the
                // wave sequence on the same bodyFrame view.
                skirtAnim = new FrameAnimator(getContext(), bodyFrame, R.array.array_anim_wsjl_body_skirt, 10);
                bodyFrame.setVisibility(VISIBLE);
                skirtAnim.start();

                bodyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // release nulls skirtAnim and also removes this runnable; the check skips
                        // the switch if skirtAnim has been nulled anyway.
                        if (skirtAnim != null) {
                            // 播放衣摆动画结束后播放衣服飘动动画
                            skirtAnim.stop();

                            waveAnim = new FrameAnimator(getContext(), bodyFrame, R.array.array_anim_wsjl_body_wave,
                                    10);
                            bodyFrame.setVisibility(VISIBLE);
                            waveAnim.start();
                        }
                    }
                };

                postDelayed(bodyRunnable, 1800);
            }
        });

        ObjectAnimator purpleBgSlideAnim = animHelper.shiftY(purpleBg, 0f, DensityUtil.dip2px(getContext(), 20f), 900);

        animHelper.setFinishCallback(new WsjlAnimator.FinishCallback() {
            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onFinish();
                }
            }
        });

        // lightBigAnim, purpleBgAnim and the frame sequences are left out here because listeners
        // start them.
        animHelper.playAll(trunkLeftAnim, trunkRightAnim, moonAnim, moonBgAnim, callUpAnim, callUpFadeOutAnim,
                callUpSpinAnim, bodyLeftAnim, bodyRightAnim, lightBaseAnim, lightCrossAnim, bottomHalfAnim,
                bodyContainerAnim, purpleBgSlideAnim, bgFadeInAnim);

    }

    /**
     * Reveals a view that initViews set INVISIBLE at the moment its animator starts. INVISIBLE
     * keeps the view's layout space, so nothing shifts when it appears.
     */
    private void showOnStart(ObjectAnimator animation, final View target) {
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                target.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * inflate with this view as root returns the root, so the finds on view and the later plain
     * findViewById calls search the same tree.
     */
    private void initViews(Context context) {
        animHelper = new WsjlAnimator();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        View view = LayoutInflater.from(context).inflate(R.layout.gift_layout_wsjl_view, this);

        purpleBg = view.findViewById(R.id.iv_backgroud_purple);
        lightBase = view.findViewById(R.id.iv_pic_wsjl_light_base);
        lightCross = view.findViewById(R.id.iv_pic_wsjl_light_cross);
        callUp = view.findViewById(R.id.iv_pic_wsjl_call_up);
        moon = view.findViewById(R.id.iv_pic_wsjl_moon);
        moonBg = view.findViewById(R.id.iv_pic_wsjl_moon_background);

        trunkLeft = view.findViewById(R.id.iv_trunk_left);
        trunkRight = view.findViewById(R.id.iv_trunk_right);
        trunkFrame = view.findViewById(R.id.iv_trunk_frame);


        bottomHalf = view.findViewById(R.id.ll_half_bottom);
        bodyContainer = view.findViewById(R.id.fl_wushi_body);
        closeButton = view.findViewById(R.id.iv_close_wsjl);

        bodyFrame = view.findViewById(R.id.iv_body_frame_anim);
        bodyLeft = view.findViewById(R.id.iv_pic_wsjl_body_left);
        bodyRight = view.findViewById(R.id.iv_pic_wsjl_body_right);
        lightBig = view.findViewById(R.id.iv_pic_wsjl_light_big);

        // These sprites are hidden so that start listeners can reveal them; the trunks, the purple
        // background and the body frame are not hidden here.
        bodyLeft.setVisibility(INVISIBLE);
        bodyRight.setVisibility(INVISIBLE);
        lightBig.setVisibility(INVISIBLE);
        lightBase.setVisibility(INVISIBLE);
        lightCross.setVisibility(INVISIBLE);
        callUp.setVisibility(View.INVISIBLE);
        moon.setVisibility(View.INVISIBLE);
        moonBg.setVisibility(INVISIBLE);
        bottomHalf.setVisibility(INVISIBLE);

        bigGiftLayout = findViewById(R.id.llayout_big_gift);
        giftNameText = findViewById(R.id.tv_send_big_gift_name);
        tipsText = findViewById(R.id.tv_send_big_gift_tips);
        fallingView = findViewById(R.id.falling_view);
        leafView = findViewById(R.id.live_sprites);
        // An offset of 0 gives style 0 for leaves added with hasDelay true; the shower here always
        // passes false.
        leafView.setTimeOffset(0);
        afterInit();
    }

    private void afterInit() {

    }

    /**
     * Runs the task on a new Timer thread after 500 ms and then every 400 ms. Each run calls
     * addLeaves for one leaf, which only queues a message for the leaf view's render thread.
     */
    private void startLeafShower() {
        if (leafTask == null) {
            leafTask = new TimerTask() {
                @Override
                public void run() {
                    leafView.addLeaves(1, false);
                }
            };
        }
        new Timer().schedule(leafTask, 500, 400);
    }

    public void showLeaves() {
        leafView.setVisibility(VISIBLE);
        startLeafShower();
    }

    /**
     * Cancelling leafTask stops further addLeaves calls. Setting the leaf view GONE lets its
     * surface be destroyed, which clears its leaves through surfaceDestroyed.
     */
    public void stopEffects() {
        if (fallingView != null) {
            fallingView.stop();
            fallingView.setVisibility(GONE);
        }

        if (leafTask != null) {
            leafTask.cancel();
            leafTask = null;
        }

        if (leafView != null) {
            leafView.setVisibility(GONE);
        }
    }
    
    /**
     * Only gift id 1065 slides bigGiftLayout in; other ids leave it as the layout set it.
     */
    private void bindGiftText(long giftId, String giftName, String giftCount, String anchorName) {
        if (giftId == 1065) {
            animHelper.slideIn(bigGiftLayout, 1000).start();
        }

        giftNameText.setText(giftName);
        // A null or empty anchor name falls back to a string resource.
        if (TextUtils.isEmpty(anchorName)) {
            anchorName = ResUtils.getString(R.string.sub_title_anchor);
        }

        String sSend = String.format(ResUtils.getString(R.string.live_send_gift_for_anchor), anchorName);
        // Colors only the appended count: with a 12-character sSend and a count of "10", the span
        // covers indexes 12 to 14.
        SpannableString value = new SpannableString(sSend + giftCount);
        value.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.live_color_feca50)),
                sSend.length(), sSend.length() + giftCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(value);
    }

    /**
     * The body runnable is removed first so it cannot create a wave animator after the others are
     * nulled. Then each frame animator is stopped, released and nulled, and the helper's animators
     * are cancelled. The leaf and falling effects are left to stopEffects.
     */
    public void release() {
        removeCallbacks(bodyRunnable);
        if (trunkAnim != null) {
            trunkAnim.stop();
            trunkAnim.release();
            trunkAnim = null;
        }

        if (skirtAnim != null) {
            skirtAnim.stop();
            skirtAnim.release();
            skirtAnim = null;
        }

        if (waveAnim != null) {
            waveAnim.stop();
            waveAnim.release();
            waveAnim = null;
        }
        if (animHelper != null) {
            animHelper.cancel();
        }
    }

    public interface AnimationCallback {
        void onClose();

        void onFinish();
    }

}
