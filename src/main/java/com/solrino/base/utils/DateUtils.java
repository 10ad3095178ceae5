/*
 * Adds formatDate to the TimeFormatUtils methods by forwarding the time value unchanged to
 * DateFormatUtils.formatDate.
 */
package com.solrino.base.utils;

import com.solrino.library.utils.common.DateFormatUtils;

/** The list times of {@link TimeFormatUtils}, with plain dates. */
public final class DateUtils extends TimeFormatUtils {

    private DateUtils() {
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(long time) {
        return DateFormatUtils.formatDate(time);
    }
}
