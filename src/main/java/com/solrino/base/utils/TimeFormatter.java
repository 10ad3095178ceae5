/*
 * Adds a start-time formatter that takes now as an argument, so a fixed clock can be passed where
 * the inherited version reads System.currentTimeMillis.
 */
package com.solrino.base.utils;

import com.solrino.library.utils.common.DateFormatUtils;

/** The start times of coming lives, counted from a given now. */
public final class TimeFormatter extends TimeFormatUtils {

    private TimeFormatter() {
    }

    public static String formatStartTime(long startTime, long now) {
        return DateFormatUtils.formatStartTime(null, startTime, now);
    }
}
