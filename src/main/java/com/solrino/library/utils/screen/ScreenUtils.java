/*
 * Inherits every DensityUtils helper, so measures and conversions are reachable here, and adds a
 * landscape lock for an activity.
 */
package com.solrino.library.utils.screen;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.solrino.library.utils.display.DensityUtils;

/** The screen measures of {@link DensityUtils}, and turning a page for landscape play. */
public final class ScreenUtils extends DensityUtils {

    private ScreenUtils() {
    }

    /** Turns the page to landscape, following the sensor between its two sides. */
    public static void adjustForLandscape(Activity activity) {
        // A null or finishing activity is skipped, so no orientation request reaches a page that
        // is closing.
        if (activity != null && !activity.isFinishing()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
