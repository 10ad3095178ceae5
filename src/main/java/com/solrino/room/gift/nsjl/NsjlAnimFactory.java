/*
 * Builds ObjectAnimators for parts of a view and plays a round of them. playAll plays all but the
 * last together and records every animator in started. floatY adds a listener that counts repeats
 * and calls onBounceEnd on every second one. onBounceEnd fires the callback on each bounce and the
 * bounceEndListener only once. release cancels the set and everything in started, and clears the
 * one-shot listener, so a new playAll always begins from a stopped state.
 */
package com.solrino.room.gift.nsjl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * NsjlView 的属性动画：各部分的动画，一起播放，以及上下蹦达的节拍
 */
public class NsjlAnimFactory {

    public interface AnimCallback {
        /** 每蹦达一个来回 */
        void onAction();
    }

    /**
     * Holds every animator passed to playAll, including the closing one the set never plays, so
     * release can cancel it too.
     */
    private final List<Animator> started = new ArrayList<>();
    private AnimatorSet set;
    private AnimCallback callback;
    /**
     * One-shot: it is cleared before it is called, and release clears it as well.
     */
    private Animator.AnimatorListener bounceEndListener;

    public ObjectAnimator translateX(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to).setDuration(duration);
    }

    public ObjectAnimator translateY(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).setDuration(duration);
    }

    public ObjectAnimator fadeIn(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration);
    }

    public ObjectAnimator fadeOut(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(duration);
    }

    /** 放大并显出 */
    public ObjectAnimator appear(View view, long duration) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)).setDuration(duration);
    }

    public ObjectAnimator rotate(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.ROTATION, from, to).setDuration(duration);
    }

    public ObjectAnimator scale(View view, float from, float to, long duration) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to)).setDuration(duration);
    }

    /** 上下往复蹦达；每回到起点一次算蹦达完一个来回 */
    public ObjectAnimator floatY(View view, float from, float to, long duration) {
        ObjectAnimator animator = translateY(view, from, to, duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addListener(new AnimatorListenerAdapter() {
            // A count kept per animator. With REVERSE each repeat is one leg, so two repeats make
            // one up-and-back.
            private int repeats;

            @Override
            public void onAnimationRepeat(Animator animation) {
                repeats++;
                // Repeats 2, 4, 6 and so on land back at the from value; with 400 ms legs, that is
                // every 800 ms.
                if (repeats % 2 == 0) {
                    onBounceEnd(animation);
                }
            }
        });
        return animator;
    }

    /** 边移动边改变透明度，往复播放 */
    public ObjectAnimator moveAndFade(View view, float fromY, float toY, float fromAlpha, float toAlpha, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY),
                PropertyValuesHolder.ofFloat(View.ALPHA, fromAlpha, toAlpha)).setDuration(duration);
        // It never ends by itself; cancelling is the only way to stop it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }

    /** 从上方落下，落地时弹几下 */
    public ObjectAnimator flyIn(View view, float from, float to, long duration) {
        ObjectAnimator animator = translateY(view, from, to, duration);
        animator.setInterpolator(new BounceInterpolator());
        return animator;
    }

    public Animator bigGiftEnterAnim(View view, long duration) {
        ObjectAnimator animator = scale(view, 0f, 1f, duration);
        // Overshoot lets the scale go past 1 before it settles at 1.
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }

    public void setCallback(AnimCallback callback) {
        this.callback = callback;
    }

    /** 下一次蹦达完一个来回时通知一次 */
    public void setBounceEndListener(Animator.AnimatorListener listener) {
        this.bounceEndListener = listener;
    }

    private void onBounceEnd(Animator animation) {
        if (callback != null) {
            callback.onAction();
        }
        // Cleared before the call, so a listener that sets a new one during the call keeps that
        // new one for the next bounce.
        Animator.AnimatorListener listener = bounceEndListener;
        bounceEndListener = null;
        if (listener != null) {
            // onAnimationEnd is called directly while the bouncing animator keeps running, so here
            // it marks a bounce, not the end of the animation.
            listener.onAnimationEnd(animation);
        }
    }

    /**
     * 前面的动画一起播放；最后一个是收尾动画，由调用方在全部飞入结束后自己播放
     */
    public void playAll(Animator... animators) {
        // Stops the previous round first, so only one round runs at a time.
        release();
        // The last animator is always held back, so fewer than two does nothing; with exactly two,
        // only the first plays.
        if (animators == null || animators.length < 2) {
            return;
        }
        set = new AnimatorSet();
        AnimatorSet.Builder builder = set.play(animators[0]);
        for (int i = 1; i < animators.length - 1; i++) {
            builder.with(animators[i]);
        }
        // The held-back closing animator is recorded as well.
        for (Animator animator : animators) {
            started.add(animator);
        }
        set.start();
    }

    public void release() {
        bounceEndListener = null;
        // Set to null before the cancel, so anything run by that cancel which calls back here
        // finds no set.
        if (set != null) {
            AnimatorSet old = set;
            set = null;
            old.cancel();
        }
        // Animators already cancelled with the set get cancel again here, along with the closing
        // one the set never started.
        for (Animator animator : started) {
            animator.cancel();
        }
        started.clear();
    }
}
