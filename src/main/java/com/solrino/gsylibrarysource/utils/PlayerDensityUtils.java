/*
 * Converts dp to whole pixels with the display density, rounding to the nearest pixel.
 */
package com.solrino.gsylibrarysource.utils;

import android.content.Context;

/**
 * dp to pixels for the player's views.
 */
public final class PlayerDensityUtils {

    private PlayerDensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values half up: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
