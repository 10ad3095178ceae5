/*
 * Plays a looping tap-hint animation on three inflated views. A hand rises, presses while a circle
 * shrinks and then grows and fades and a ring expands and fades, then lowers and waits before
 * rising again. The steps are chained through start and end listeners rather than one AnimatorSet,
 * so upHand is the only entry point and is kept in guideLoop. guideRunning is the shared stop
 * flag: detaching clears it and cancels upHand, and the listeners that would restart the chain
 * check it first.
 */
package com.solrino.novel.read.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solrino.novel.R;

/**
 * 小说阅读页中间点击
 */
public class ReadNovelClickGuideView extends FrameLayout {


    private View circleView;
    private View handView;
    private View circleLineView;

    /**
     * Holds upHand, the first step, so attach and detach can restart or cancel the chain.
     */
    private ObjectAnimator guideLoop;
    private boolean guideRunning;

    public ReadNovelClickGuideView(Context context) {
        this(context, null);
    }

    public ReadNovelClickGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadNovelClickGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        View inflate = from.inflate(R.layout.novel_layout_read_novel_click_guide, this);
        circleView = inflate.findViewById(R.id.iv_circle);
        circleLineView = inflate.findViewById(R.id.iv_circle_line);
        handView = inflate.findViewById(R.id.iv_hand);

        // The loop starts as soon as the view is built; it stops when the view is detached and
        // starts again when the view is attached.
        startGuideAnimation();

    }


    private void startGuideAnimation() {

        // Translation values are raw pixels, so the hand rises 70px regardless of screen density.
        ObjectAnimator upHand = ObjectAnimator.ofFloat(handView, "translationY", 0, -70);
        upHand.setDuration(700);
        guideLoop = upHand;
        guideRunning = true;


        ObjectAnimator downHand = ObjectAnimator.ofFloat(handView, "translationY", -70, 0);
        downHand.setDuration(700);


        // A press lasting 500ms in total: the hand scales to 0.9 and back.
        ObjectAnimator handScaleX = ObjectAnimator.ofFloat(handView, "scaleX", 1, 0.9f, 1);
        ObjectAnimator handScaleY = ObjectAnimator.ofFloat(handView, "scaleY", 1, 0.9f, 1);
        AnimatorSet handScale = new AnimatorSet();
        handScale.setDuration(500);
        handScale.playTogether(handScaleX, handScaleY);


        ObjectAnimator circleAlphaInAnimation = ObjectAnimator.ofFloat(circleView, "alpha", 0, 0.6f);
        circleAlphaInAnimation.setDuration(200);


        ObjectAnimator circleAlphaOutAnimation = ObjectAnimator.ofFloat(circleView, "alpha", 0.6f, 0);
        circleAlphaOutAnimation.setDuration(700);

        //圆圈缩小
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(circleView, "scaleX", 1, 0.9f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(circleView, "scaleY", 1, 0.9f);
        AnimatorSet circleStartAnimator = new AnimatorSet();
        circleStartAnimator.setDuration(200);
        circleStartAnimator.playTogether(scaleX1, scaleY1);

        //圆圈放大
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(circleView, "scaleX", 0.9f, 1.5f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(circleView, "scaleY", 0.9f, 1.5f);
        AnimatorSet circleEndAnimator = new AnimatorSet();
        circleEndAnimator.setDuration(700);
        circleEndAnimator.playTogether(scaleX2, scaleY2);


        //下面这个圈的动画
        ObjectAnimator lineAlphaChange = ObjectAnimator.ofFloat(circleLineView, "alpha", 0, 0.6f, 0);
        ObjectAnimator lineScaleX = ObjectAnimator.ofFloat(circleLineView, "scaleX", 1, 1.5f);
        ObjectAnimator lineScaleY = ObjectAnimator.ofFloat(circleLineView, "scaleY", 1, 1.5f);
        AnimatorSet lineAnimatorSet = new AnimatorSet();
        lineAnimatorSet.setDuration(700);
        lineAnimatorSet.playTogether(lineAlphaChange, lineScaleX, lineScaleY);


        // Cancelling an animator also calls onAnimationEnd, so without this check a detach would
        // still fire the circle and press steps.
        upHand.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!guideRunning) {
                    return;
                }
                //抬手结束了，开始出现一个圈
                circleAlphaInAnimation.start();
                lineAnimatorSet.start();

                //点击屏幕
                handScale.start();


            }
        });

        // When the press starts the circle begins shrinking: 200ms to 0.9, then 700ms growing to
        // 1.5 while fading from 0.6 to 0. It finishes at 900ms, before the hand is back down at
        // 1200ms.
        handScale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                circleStartAnimator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                downHand.start();
            }
        });

        // Each cycle after the first takes 700 up + 500 press + 700 down + 800 delay = 2700ms.
        // This check ends the chain once the view has been detached mid-cycle.
        downHand.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!guideRunning) {
                    return;
                }
                // The delay stays set on upHand, so a restart from onAttachedToWindow also waits
                // 800ms after the first full cycle.
                upHand.setStartDelay(800);
                upHand.start();
            }
        });

        circleStartAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                circleEndAnimator.start();
                circleAlphaOutAnimation.start();
            }
        });

        upHand.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is built with guideRunning already true, so the first attach does not start a
        // second chain. The loop restarts only after a detach.
        if (!guideRunning && guideLoop != null) {
            guideRunning = true;
            guideLoop.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before cancel, so the end callback that cancel triggers sees it
        // false and does not continue.
        guideRunning = false;
        if (guideLoop != null) {
            guideLoop.cancel();
        }
        super.onDetachedFromWindow();
    }

}
