/*
 * Gives AnimUtils' animations another class name; scaleView plays the inherited like animation on
 * the view.
 */
package com.solrino.base.utils;

import android.view.View;

/** The like animation of {@link AnimUtils} under the names some callers use. */
public class ViewAnimUtils extends AnimUtils {

    protected ViewAnimUtils() {
    }

    public static void scaleView(View view) {
        playLikeAnimation(view);
    }
}
