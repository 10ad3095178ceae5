/*
 * Formats epoch-millisecond times for lists by handing them to the shared DateFormatUtils
 * formatters. The start-time formatter is given the current clock on every call, so the same start
 * can read differently from one day to the next.
 */
package com.solrino.base.utils;

import android.widget.TextView;

import com.solrino.library.utils.common.DateFormatUtils;

/** Times shown in lists: how long ago something was, and when a coming live starts. */
public class TimeFormatUtils {

    protected TimeFormatUtils() {
    }

    /** "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String format(long time) {
        return DateFormatUtils.formatChatTime(null, time);
    }

    /** How long ago: "刚刚", "5分钟前", ..., then the date. */
    public static String formatTime(long time) {
        return DateFormatUtils.formatRelativeTime(null, time);
    }

    public static String formatCreateTime(long time) {
        return formatTime(time);
    }

    /** When a coming live starts: "今天 HH:mm", "明天 HH:mm" or the date and time. */
    public static String formatStartTime(long startTime) {
        return DateFormatUtils.formatStartTime(null, startTime, System.currentTimeMillis());
    }

    /**
     * A null view is skipped; otherwise the text is formatted against the clock at this moment.
     */
    public static void showStartTime(long startTime, TextView view) {
        if (view != null) {
            view.setText(formatStartTime(startTime));
        }
    }
}
