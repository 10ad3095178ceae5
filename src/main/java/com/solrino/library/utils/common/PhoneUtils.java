/*
 * Checks mainland mobile numbers against one precompiled pattern.
 */
package com.solrino.library.utils.common;

import java.util.regex.Pattern;

/** Checks on phone numbers. */
public final class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {
    }

    /** True for an 11-digit mainland mobile number, 1 then 3 to 9 then nine digits. */
    public static boolean isPhoneNumber(String text) {
        // Trimmed first, so surrounding spaces pass; null gives false.
        return text != null && MOBILE.matcher(text.trim()).matches();
    }
}
