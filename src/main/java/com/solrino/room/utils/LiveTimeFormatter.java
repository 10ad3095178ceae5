/*
 * Delegates to TimeFormatter.formatStartTime, using the caller's own now instead of reading the
 * clock.
 */
package com.solrino.room.utils;

import com.solrino.base.utils.TimeFormatter;

/**
 * When a coming live starts, counted from the given now.
 */
public final class LiveTimeFormatter {

    private LiveTimeFormatter() {
    }

    public static String format(long startTime, long now) {
        return TimeFormatter.formatStartTime(startTime, now);
    }
}
