/*
 * Adds formatDuration aliases and a fixed-width countdown to TimeUtils.
 */
package com.solrino.library.utils.common;

/** The lengths of time of {@link TimeUtils}, under the names the players use. */
public final class TimeUtil extends TimeUtils {

    private TimeUtil() {
    }

    public static String format(long millis) {
        return formatDuration(millis);
    }

    public static String formatTimeMillis(long millis) {
        return formatDuration(millis);
    }

    /** Time left, always with hours: "HH:mm:ss". */
    public static String formatCountdown(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        // Hours aren't capped at 24: 90,000,000 ms gives "25:00:00", and 65,000 ms gives
        // "00:01:05".
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
