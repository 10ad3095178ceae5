/*
 * Exposes every DateFormatUtils method under another class name.
 */
package com.solrino.library.utils.common;

/** The dates of {@link DateFormatUtils} under the name some callers use. */
public final class DateUtils extends DateFormatUtils {

    private DateUtils() {
    }
}
