/*
 * Builds property animators for the parts of the effect (slides, pops, spins, floats and fades)
 * and plays them together, with the last animator held back as a closing step. playAll starts
 * every animator except the last at once and delays the last until the longest finite one has
 * finished. The end of that last animator reports completion through FinishCallback, because
 * looping animators never end on their own. The set field tracks the running group, and cancel
 * clears it before stopping it so that a cancelled run does not fire the completion callback.
 */
package com.solrino.room.gift.wsjl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * 武士降临的属性动画：各部分的动画，以及把它们一起播放
 */
public class WsjlAnimator {

    public interface FinishCallback {
        void onFinish();
    }

    private AnimatorSet set;
    private FinishCallback finishCallback;

    public ObjectAnimator translateX(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to).setDuration(duration);
    }

    public ObjectAnimator translateY(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).setDuration(duration);
    }

    public ObjectAnimator translateXY(View view, float fromX, float toX, float fromY, float toY, long duration) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY)).setDuration(duration);
    }

    public ObjectAnimator fadeOut(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(duration);
    }

    public ObjectAnimator scaleIn(View view, long duration) {
        return scale(view, 0f, 1f, duration);
    }

    public ObjectAnimator scale(View view, float from, float to, long duration) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to)).setDuration(duration);
    }

    /**
     * 从 (fromX, fromY) 的位置放大弹出
     */
    public ObjectAnimator popIn(View view, float fromX, float fromY, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)).setDuration(duration);
        // OvershootInterpolator carries position and scale slightly past their end values before
        // settling, which produces the pop.
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }

    public ObjectAnimator rotate(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.ROTATION, from, to).setDuration(duration);
    }

    /**
     * 一直匀速转圈
     */
    public ObjectAnimator spin(View view, float from, float to, long duration) {
        ObjectAnimator animator = rotate(view, from, to, duration);
        animator.setInterpolator(new LinearInterpolator());
        // Repeats forever, so it never ends by itself and is left out of the delay calculation in
        // playAll.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * 从屏幕左侧滑入
     */
    public ObjectAnimator slideIn(View view, long duration) {
        // Starts one full screen width to the left, so the view enters from fully off screen.
        float width = view.getResources().getDisplayMetrics().widthPixels;
        return translateX(view, -width, 0f, duration);
    }

    public ObjectAnimator riseUp(View view, float from, float to, long duration) {
        ObjectAnimator animator = translateY(view, from, to, duration);
        animator.setInterpolator(new OvershootInterpolator(1f));
        return animator;
    }

    /**
     * 上下往复浮动
     */
    public ObjectAnimator shiftY(View view, float from, float to, long duration) {
        ObjectAnimator animator = translateY(view, from, to, duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes it run from→to, then to→from, without end. Like spin, it never counts
        // toward the closing delay.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }

    public void setFinishCallback(FinishCallback callback) {
        finishCallback = callback;
    }

    /**
     * 前面的动画一起播放，最后一个（收尾的淡出）在最长的一个播完后播放，之后通知 {@link FinishCallback}
     */
    public void playAll(Animator... animators) {
        // Any previous group is stopped first, so a null or empty call leaves nothing playing.
        cancel();
        if (animators == null || animators.length == 0) {
            return;
        }
        set = new AnimatorSet();
        Animator last = animators[animators.length - 1];
        long longest = 0;
        AnimatorSet.Builder builder = null;
        for (int i = 0; i < animators.length - 1; i++) {
            Animator animator = animators[i];
            if (builder == null) {
                builder = set.play(animator);
            } else {
                builder.with(animator);
            }
            // Only animators with no repeats count toward the delay; any repeat count, including
            // the infinite ones from spin and shiftY, is skipped. With durations of 800 and 1200
            // plus a spin, the last animator starts after 1200 ms.
            if (animator instanceof ValueAnimator && ((ValueAnimator) animator).getRepeatCount() == 0) {
                longest = Math.max(longest, animator.getDuration());
            }
        }
        // With a single animator there is nothing to wait for, so it plays alone with no added
        // delay.
        if (builder == null) {
            set.play(last);
        } else {
            last.setStartDelay(longest);
            builder.with(last);
        }
        // 往复的动画不会自己结束，所以收尾的那个播完就算结束
        last.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel sets the field to null before cancelling the old set, and a cancelled
                // animator still reports its end. This check therefore keeps a cancelled run from
                // reporting completion.
                if (set != null && finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        });
        set.start();
    }

    public void cancel() {
        if (set != null) {
            AnimatorSet old = set;
            set = null;
            old.cancel();
        }
    }
}
