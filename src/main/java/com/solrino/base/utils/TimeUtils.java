/*
 * Adds chat-message times and start-to-end ranges to the inherited list formatters.
 */
package com.solrino.base.utils;

import android.widget.TextView;

import com.solrino.library.utils.common.DateFormatUtils;

/** The list times of {@link TimeFormatUtils}, with message times and time ranges. */
public final class TimeUtils extends TimeFormatUtils {

    private TimeUtils() {
    }

    public static String formatMessageTime(long time) {
        return DateFormatUtils.formatChatTime(null, time);
    }

    /** "start - HH:mm" of end, the start as {@link #formatStartTime}. */
    public static String formatTimeRange(long startTime, long endTime, TextView view) {
        // Only the start is relative to today; the end is just its clock time, giving for example
        // "今天 20:00 - 22:00".
        return formatStartTime(startTime) + " - " + DateFormatUtils.formatTime(endTime);
    }
}
