/*
 * Formats a start time against the current clock by delegating to DateFormatUtils.formatStartTime,
 * with null as its first argument.
 */
package com.solrino.room.util;

import com.solrino.library.utils.common.DateFormatUtils;

/**
 * The time a room starts or started: "today HH:mm", "tomorrow HH:mm", or the date and time.
 */
public final class RoomTimeUtils {

    private RoomTimeUtils() {
    }

    public static String formatTime(long time) {
        return DateFormatUtils.formatStartTime(null, time, System.currentTimeMillis());
    }
}
