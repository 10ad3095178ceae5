/*
 * startLikeAnimation only calls the inherited playLikeAnimation, so it plays the same 300 ms
 * bounce.
 */
package com.solrino.base.utils;

import android.view.View;

/** The like animation of {@link AnimUtils} under the name some callers use. */
public class AnimationUtils extends AnimUtils {

    protected AnimationUtils() {
    }

    public static void startLikeAnimation(View view) {
        playLikeAnimation(view);
    }
}
