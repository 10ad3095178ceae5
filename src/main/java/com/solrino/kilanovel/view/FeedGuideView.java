/*
 * A full-screen overlay that runs two guide animations. In the pull-down hint, a line and a finger
 * slide upward; in the like hint, a hand fades in, shrinks and grows out twice before a second
 * hand appears. Each sequence counts its runs in guideCount or praiseCount, then fades its layout
 * out and hides the whole overlay. Neither counter is ever reset, so each sequence plays its full
 * cycle once per instance. The overlay consumes every touch, which blocks the views beneath it
 * while it is visible.
 */
package com.solrino.kilanovel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

/**
 * 首页引导页面
 *
 */
public class FeedGuideView extends RelativeLayout {

    /**
     * Public so callers can reach the pull hint directly; fadeOutView sets it to GONE after the
     * second pull run.
     */
    public View pullLayout;

    private View guideLine;

    private View fingerView;

    private View fingerTextView;

    private View praiseLayout;

    private View handView;

    private View praiseContentView;

    private View secondHandView;

    /**
     * Completed pull-hint runs; at 2 the hint stops repeating and fades out.
     */
    private int guideCount;

    /**
     * Completed like-hint runs; after the second run the second-hand step follows.
     */
    private int praiseCount;

    public FeedGuideView(Context context) {
        this(context, null);
    }

    public FeedGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FeedGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.feed_guide_layout, this);
        pullLayout = view.findViewById(R.id.rl_pull);
        guideLine = view.findViewById(R.id.guide_line);
        fingerView = view.findViewById(R.id.iv_finger);
        fingerTextView = view.findViewById(R.id.iv_finger_text);
        praiseLayout = view.findViewById(R.id.rl_praise);
        handView = view.findViewById(R.id.iv_hand);
        praiseContentView = view.findViewById(R.id.iv_parise_content);
        secondHandView = view.findViewById(R.id.iv_hand_second);
    }

    /**
     * 播放下拉引导动画
     */
    public void playGuideAnimation() {
        guideLine.setVisibility(VISIBLE);
        fingerView.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators start from offset 0: the line rises 100 pixels over 1200 ms while the
        // finger moves over 1000 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(guideLine, "translationY", 0, -100);
        // The finger's target is -40, plus 40 converted by DensityUtils, minus the line's height.
        // For example, a conversion of 120 px and a 300 px line give -40 + 120 - 300 = -220.
        // getHeight is 0 until the line is laid out.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(fingerView, "translationY", 0,
                -40 + DensityUtils.convertDimension(getContext(), 40f) - guideLine.getHeight());
        animator1.setDuration(1200);
        animator2.setDuration(1000);

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animator1, animator2);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guideLine.setVisibility(INVISIBLE);
                fingerView.setVisibility(INVISIBLE);

                // First end: the count becomes 1 and a replay follows after 1000 ms. Second end:
                // the count becomes 2 and the pull layout fades. Further calls push it past 2,
                // where neither branch runs and the views only hide.
                guideCount++;
                if (guideCount < 2) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playGuideAnimation();
                        }
                    }, 1000);
                }
                if (guideCount == 2) {
                    fadeOutView(pullLayout);
                }

            }
        });

    }

    private void fadeOutView(final View view) {
        ObjectAnimator fadeOutAnimator = new ObjectAnimator();
        fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOutAnimator.setDuration(500);
        fadeOutAnimator.start();
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
                // Hides the whole overlay, not just the child that faded.
                setVisibility(GONE);
            }
        });
    }

    /**
     * 播放点赞动画
     */
    public void playPraiseAnimation() {
        praiseLayout.setVisibility(VISIBLE);
        // Alpha is reset so the fade-in starts from invisible on the repeat run too.
        handView.setAlpha(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(handView, "alpha", 0, 1f);
        animator.setDuration(1000);

        AnimatorSet animatorSecond = getAnimationSecond();

        AnimatorSet animatorThird = getAnimationThird();

        // The three parts start together but are staggered by their delays on handView: fade-in
        // 0–1000 ms, shrink 1000–1500 ms, then grow and vanish 1500–2000 ms.
        animatorSet.play(animator).with(animatorSecond).with(animatorThird);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                praiseCount++;
                if (praiseCount < 2) {
                    // Scale is restored to 1 because the third part leaves the hand at twice its
                    // size.
                    handView.setScaleX(1f);
                    handView.setScaleY(1f);
                    playPraiseAnimation();
                } else {
                    playSecondHandAnimation();
                }

            }
        });
    }

    private AnimatorSet getAnimationSecond() {
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(handView, "scaleX", 1f, 0.5f);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(handView, "scaleY", 1f, 0.5f);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(handView, "alpha", 1f, 0.5f);
        AnimatorSet scaleAnimatorSet2 = new AnimatorSet();
        scaleAnimatorSet2.setDuration(500);
        // The 1000 ms delay makes the shrink begin as the fade-in in playPraiseAnimation ends.
        scaleAnimatorSet2.setStartDelay(1000);
        scaleAnimatorSet2.playTogether(animatorX2, animatorY2, alphaAnimator2);
        return scaleAnimatorSet2;
    }

    private AnimatorSet getAnimationThird() {
        ObjectAnimator animatorX3 = ObjectAnimator.ofFloat(handView, "scaleX", 0.5f, 2f);
        ObjectAnimator animatorY3 = ObjectAnimator.ofFloat(handView, "scaleY", 0.5f, 2f);

        // Alpha passes through 0.5, 0.6, 0.18 and 0 across the 500 ms, with the keyframes evenly
        // spaced.
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(handView, "alpha", 0.5f, 0.6f, 0.18f, 0f);

        AnimatorSet scaleAnimatorSet3 = new AnimatorSet();
        scaleAnimatorSet3.setDuration(500);
        scaleAnimatorSet3.setStartDelay(1500);
        scaleAnimatorSet3.playTogether(animatorX3, animatorY3, alphaAnimator3);
        return scaleAnimatorSet3;
    }

    private void playSecondHandAnimation() {
        secondHandView.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(secondHandView, "alpha", 0, 1f, 0);
        animator.setDuration(1000);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(praiseContentView, "alpha", 1f, 0f);
        animator1.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        // Setting the duration on the set overrides both children's 1000 ms, so each one runs for
        // 2000 ms.
        animatorSet.setDuration(2000);
        animatorSet.playTogether(animator1, animator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The overlay is hidden right after the fade starts, without waiting for the 500
                // ms fade.
                fadeOutView(praiseLayout);
                setVisibility(GONE);
            }
        });
    }

    /**
     * Intercepting every event keeps children from receiving touches, and onTouchEvent returning
     * true consumes them, so nothing behind the overlay reacts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
