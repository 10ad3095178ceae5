/*
 * Builds property animators for the parts of one view and plays them as one sequence held in set.
 * A caller makes the falling animator, several repeating middle parts and the jump-out animator,
 * then hands them in that order to playAnimators. playAnimators runs the first, then all middle
 * ones together, then the last. Every play call cancels the sequence before it, so only one
 * sequence runs at a time, and cancel stops it from outside.
 */
package com.solrino.room.gift.emzy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * 恶魔之翼的属性动画：落下、扇翅、眨眼、火焰，最后跳出
 */
public class EmzyAnimator {

    /** 中间各部分动画往复的次数 */
    private static final int REPEAT = 3;

    /**
     * The sequence now playing. It is replaced on each playAnimators call and set to null by
     * cancel, so a second cancel does nothing.
     */
    private AnimatorSet set;

    public ObjectAnimator createFallAnimator(View view, long duration) {
        // Uses the whole display height, so the view starts one full screen above its laid-out
        // place whatever its own size; translation 0 is where layout put it.
        float height = view.getResources().getDisplayMetrics().heightPixels;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -height, 0f).setDuration(duration);
        animator.setInterpolator(new BounceInterpolator());
        return animator;
    }

    public ObjectAnimator createJumpAnimator(View view, long duration) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        // The reverse of the fall: it rises a full screen from its place while alpha goes from 1
        // to 0, speeding up as it goes.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -height),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)).setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    public ObjectAnimator createFireAnimator(View view, long duration) {
        // The fire, body, wing and eye animators all go through repeat, so each one runs back and
        // forth, not once.
        return repeat(ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.4f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 1.1f)).setDuration(duration));
    }

    public ObjectAnimator createBodyAnimator(View view, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        return repeat(animator);
    }

    public ObjectAnimator createWingAnimator(View view, float from, float to, long duration) {
        return repeat(ObjectAnimator.ofFloat(view, View.ROTATION, from, to).setDuration(duration));
    }

    /**
     * 以 pivotY 为轴把眼睛在 from 与 to 之间纵向缩放
     */
    public ObjectAnimator createEyeAnimator(View view, float from, float to, float pivotY, long duration) {
        // The pivot is set on the view itself, in pixels from its top, and stays set after the
        // animation ends.
        view.setPivotY(pivotY);
        return repeat(ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to).setDuration(duration));
    }

    /**
     * 第一个先播，最后一个收尾，中间的一起播放
     */
    public void playAnimators(Animator... animators) {
        // Cancelling first means a new call stops the running sequence instead of layering on top
        // of it. A null or empty call therefore only stops.
        cancel();
        if (animators == null || animators.length == 0) {
            return;
        }
        set = new AnimatorSet();
        // With one or two animators there is no middle, so they simply run in order.
        if (animators.length < 3) {
            set.playSequentially(animators);
        } else {
            AnimatorSet middle = new AnimatorSet();
            // For five animators, parts gets indices 1 to 3. These play together after index 0 and
            // before index 4, and the middle group ends when its longest part ends.
            Animator[] parts = new Animator[animators.length - 2];
            System.arraycopy(animators, 1, parts, 0, parts.length);
            middle.playTogether(parts);
            set.playSequentially(animators[0], middle, animators[animators.length - 1]);
        }
        set.start();
    }

    public void cancel() {
        if (set != null) {
            set.cancel();
            set = null;
        }
    }

    private ObjectAnimator repeat(ObjectAnimator animator) {
        // A repeat count of 3 gives four runs in all. With REVERSE they go from, to, from, to and
        // end on the from value, so a middle part of 300 ms lasts 1200 ms.
        animator.setRepeatCount(REPEAT);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }
}
