/*
 * Adds another name for setVisible and a guide pulse built on AnimUtils.scale. setViewShown(false)
 * hides the view with GONE, as the parent does.
 */
package com.solrino.base.utils;

import android.view.View;

/** Showing and hiding views, and the pulse that points the user at a view. */
public class ViewUtils extends ViewVisibilityUtils {

    private static final int GUIDE_PULSES = 3;

    protected ViewUtils() {
    }

    public static void setViewShown(View view, boolean shown) {
        setVisible(view, shown);
    }

    /** Pulses the view a few times to draw the eye to it. */
    public static void showGuideAnimation(View view) {
        AnimUtils.scale(view, 1.2f, 500, GUIDE_PULSES - 1);
    }
}
