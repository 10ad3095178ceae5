/*
 * A single blank-text check; trim drops leading and trailing spaces and control characters before
 * the length test.
 */
package com.solrino.base.utils;

/** Text checks. */
public final class StrUtils {

    private StrUtils() {
    }

    /** True for null, "" or only white space. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
