/*
 * Builds property animators for a gift animation, each on one view property with its own duration,
 * and plays a chosen series of them one after another. play holds one AnimatorSet at a time.
 * Starting a new series cancels the previous one without a callback, and the PlayedListener is
 * told when the current series finishes. addEndListener attaches extra listeners to that current
 * set only, so it must follow play.
 */
package com.solrino.base.gift.nsjl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 大礼物动画用到的各种属性动画，以及把它们依次播放
 */
public class FeedPresenter {

    public interface PlayedListener {
        void onPlayed();
    }

    private AnimatorSet set;
    private PlayedListener playedListener;

    public ObjectAnimator slideX(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to).setDuration(duration);
    }

    public ObjectAnimator slideY(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).setDuration(duration);
    }

    public ObjectAnimator moveY(View view, float from, float to, long duration) {
        ObjectAnimator animator = slideY(view, from, to, duration);
        // Repeats forever, going back and forth; inside play() a series never gets past it, so
        // nothing after it starts and onPlayed does not fire.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        return animator;
    }

    public ObjectAnimator bottomIn(View view, float from, float to, long duration) {
        ObjectAnimator animator = slideY(view, from, to, duration);
        // The overshoot interpolator carries the view past the target before it settles back.
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }

    public ObjectAnimator fadeIn(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration);
    }

    public ObjectAnimator fadeOut(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(duration);
    }

    public ObjectAnimator popIn(View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)).setDuration(duration);
        // The overshoot makes the view briefly grow past full size before settling at scale 1.
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }

    public ObjectAnimator rotate(View view, float from, float to, long duration) {
        return ObjectAnimator.ofFloat(view, View.ROTATION, from, to).setDuration(duration);
    }

    public ObjectAnimator scale(View view, float from, float to, long duration) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to)).setDuration(duration);
    }

    public ObjectAnimator moveAndFade(View view, float fromY, float toY, float fromAlpha, float toAlpha, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY),
                PropertyValuesHolder.ofFloat(View.ALPHA, fromAlpha, toAlpha)).setDuration(duration);
        // Moves and fades back and forth forever, with the same effect on play() as moveY.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        return animator;
    }

    /**
     * 从下方弹入并淡入
     */
    public Animator enterAnim(View view, long duration) {
        AnimatorSet enter = new AnimatorSet();
        // The start offset is the view's height, so the view must already be laid out; at height 0
        // it only fades in.
        enter.playTogether(fadeIn(view, duration), slideY(view, view.getHeight(), 0, duration));
        return enter;
    }

    public void setPlayedListener(PlayedListener listener) {
        playedListener = listener;
    }

    /**
     * 依次播放，全部播完时通知 {@link PlayedListener}
     */
    public void play(Animator... animators) {
        // Cancels any series still running; release removes its listeners first, so a replaced
        // series never reports onPlayed.
        release();
        set = new AnimatorSet();
        set.playSequentially(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (playedListener != null) {
                    playedListener.onPlayed();
                }
            }
        });
        set.start();
    }

    public void addEndListener(Animator.AnimatorListener listener) {
        if (set != null) {
            // Without a current set the listener is dropped, and listeners added here go away on
            // the next play or release.
            set.addListener(listener);
        }
    }

    public void release() {
        if (set != null) {
            // Listeners are removed before cancel because cancelling ends the set, which would
            // otherwise call onPlayed.
            set.removeAllListeners();
            set.cancel();
            set = null;
        }
    }
}
