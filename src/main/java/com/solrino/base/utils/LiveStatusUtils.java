/*
 * Returns exactly what TimeUtils.formatTimeRange gives for the same start time, end time and view.
 */
package com.solrino.base.utils;

import android.widget.TextView;

/** The live time range of {@link TimeUtils#formatTimeRange} under the name some callers use. */
public final class LiveStatusUtils {

    private LiveStatusUtils() {
    }

    public static String getLivingStatus(long startTime, long endTime, TextView view) {
        return TimeUtils.formatTimeRange(startTime, endTime, view);
    }
}
