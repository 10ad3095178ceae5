/*
 * Formats video lengths for display.
 */
package me.nereo.multi_image_selector.utils;

import java.util.Locale;

/** Video lengths as the picker shows them. */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** "m:ss", or "h:mm:ss" from an hour on, of a length in milliseconds. */
    public static String formatDuration(long durationMs) {
        // Negative lengths count as 0, and milliseconds are cut down to whole seconds, so 59999
        // shows as 0:59.
        long seconds = Math.max(0, durationMs) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        // For example, 3725000 ms is 3725 s, or 1 hour, 2 minutes and 5 seconds, giving 1:02:05.
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
