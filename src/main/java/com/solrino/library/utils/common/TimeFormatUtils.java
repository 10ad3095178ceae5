/*
 * Adds pattern formatting and live start text to the TimeUtils helpers by calling DateFormatUtils.
 */
package com.solrino.library.utils.common;

import android.content.Context;

/** The times of {@link TimeUtils}, with dates in a given pattern and the start time of a live. */
public final class TimeFormatUtils extends TimeUtils {

    private TimeFormatUtils() {
    }

    public static String formatTime(long time, String pattern) {
        return DateFormatUtils.format(time, pattern);
    }

    /**
     * Today, tomorrow or a date, chosen by the calendar-day gap from now.
     */
    public static String formatLiveStartTime(Context context, long startTime, long now) {
        return DateFormatUtils.formatStartTime(context, startTime, now);
    }
}
