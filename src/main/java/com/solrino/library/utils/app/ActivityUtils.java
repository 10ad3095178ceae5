/*
 * Switches a page to landscape or portrait through ActivityOrientationUtils, which skips pages
 * that are null, finishing or destroyed.
 */
package com.solrino.library.utils.app;

import android.app.Activity;

import com.solrino.library.utils.activity.ActivityOrientationUtils;

/** Turns a page to landscape or portrait. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void setLandscapeMode(Activity activity) {
        ActivityOrientationUtils.applyLandscape(activity);
    }

    public static void setPortraitMode(Activity activity) {
        ActivityOrientationUtils.setPortrait(activity);
    }
}
