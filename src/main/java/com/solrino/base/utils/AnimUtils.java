/*
 * playLikeAnimation and its alias playScaleAnim both call scale, which runs X and Y scale
 * animators together in one set, from 1 up to a peak and back to 1.
 */
package com.solrino.base.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/** Small view animations, such as the bounce of a like icon when it is tapped. */
public class AnimUtils {

    private static final long LIKE_DURATION = 300;
    private static final float LIKE_SCALE = 1.3f;

    protected AnimUtils() {
    }

    /** Grows the view and brings it back to its size, once; nothing for a null view. */
    public static void playLikeAnimation(View view) {
        // With these constants the view goes from 1 to 1.3 and back to 1 in 300 ms, with no
        // repeat.
        scale(view, LIKE_SCALE, LIKE_DURATION, 0);
    }

    public static void playScaleAnim(View view) {
        playLikeAnimation(view);
    }

    /** Grows the view to scale and back, repeated repeatCount more times. */
    static void scale(View view, float scale, long duration, int repeatCount) {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scale, 1f);
        // Each repeat replays the full up-and-back cycle, so repeatCount 2 plays it three times;
        // the set's duration below applies to each cycle.
        scaleX.setRepeatCount(repeatCount);
        scaleY.setRepeatCount(repeatCount);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(duration);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }
}
