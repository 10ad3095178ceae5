/*
 * Builds property animators that move, fade or bob a view, and plays a list of them one after
 * another through a single AnimatorSet. Only the currently playing sequence is held. Starting a
 * new sequence, or calling cancel, stops the old one first, so two sequences never drive the same
 * views at once.
 */
package com.solrino.room.gift.tkzc;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 天空之城的属性动画，以及按顺序播放各段
 */
public class TkzcAnimator {

    /** 浮动动画往复的次数，之后才进入下一段 */
    private static final int FLOAT_REPEAT = 3;

    /**
     * Sequence started by playInOrder. It is null when nothing is playing or after cancel.
     */
    private AnimatorSet set;

    public ObjectAnimator translateX(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to).setDuration(duration);
    }

    public ObjectAnimator translateY(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).setDuration(duration);
    }

    public ObjectAnimator translateYDelayed(View view, float from, float to, long duration, long delay) {
        ObjectAnimator animator = translateY(view, from, to, duration);
        animator.setStartDelay(delay);
        return animator;
    }

    public ObjectAnimator fadeIn(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration);
    }

    public ObjectAnimator fadeOut(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(duration);
    }

    public ObjectAnimator floatY(View view, float from, float to, long duration) {
        ObjectAnimator animator = translateY(view, from, to, duration);
        // With 3 repeats in REVERSE mode the animator runs four legs, from→to→from→to→from, so it
        // ends back at from and lasts four times the duration. For example, 500 ms gives 2000 ms
        // before the next animator in a sequence starts.
        animator.setRepeatCount(FLOAT_REPEAT);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }

    public void playInOrder(Animator... animators) {
        cancel();
        set = new AnimatorSet();
        set.playSequentially(animators);
        set.start();
    }

    public void cancel() {
        if (set != null) {
            set.cancel();
            set = null;
        }
    }
}
