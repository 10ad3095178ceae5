/*
 * Inherits the date helpers of DateFormatUtils and adds getStartTimeText, the start time of a
 * coming live.
 */
package com.solrino.library.utils.common;

import android.content.Context;

/** The dates of {@link DateFormatUtils} under the name some callers use. */
public final class DateDisplayUtils extends DateFormatUtils {

    private DateDisplayUtils() {
    }

    public static String getStartTimeText(Context context, long startTime, long now) {
        return formatStartTime(context, startTime, now);
    }
}
