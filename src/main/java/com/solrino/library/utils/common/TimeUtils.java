/*
 * Formats media lengths as clocks and passes date and day-gap work to DateFormatUtils. The length
 * methods all end in formatDuration(long), which takes milliseconds, or seconds in the Context
 * overloads.
 */
package com.solrino.library.utils.common;

import android.content.Context;

import java.util.Locale;

/** Lengths of time as a player's clock ("mm:ss", or "HH:mm:ss" from an hour on) and the current time. */
public class TimeUtils {

    protected TimeUtils() {
    }

    /** Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on; negative lengths count as 0. */
    public static String formatDuration(long millis) {
        // Sub-second remainders are dropped: 3,725,900 ms is 3725 s, giving "01:02:05"; 65,000 ms
        // gives "01:05".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Hours widen past two digits when needed: 100 hours gives "100:00:00".
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatTime(long millis) {
        return formatDuration(millis);
    }

    /** A length in seconds, as {@link #formatDuration(long)}. */
    public static String formatDuration(Context context, long seconds) {
        // Seconds become milliseconds, so 125 gives "02:05".
        return formatDuration(seconds * 1000);
    }

    public static String format(Context context, long seconds) {
        return formatDuration(seconds * 1000);
    }

    public static String format(long time, String pattern) {
        return DateFormatUtils.format(time, pattern);
    }

    /** The clock time of time, "HH:mm". */
    public static String formatTimeOfDay(long time) {
        return DateFormatUtils.formatTime(time);
    }

    /** Calendar days from start's day to end's day. */
    public static int daysBetween(long start, long end) {
        // Negative when end falls on an earlier day.
        return DateFormatUtils.getDayOffset(start, end);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
