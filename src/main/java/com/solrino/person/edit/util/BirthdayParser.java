/*
 * A stateless helper whose three public methods all run the same parse.
 */
package com.solrino.person.edit.util;

import android.text.TextUtils;

/**
 * Reads a birthday into {year, month, day}. With an empty separator the date is yyyyMMdd, or
 * three numbers split by any other sign (the server's yyyy-MM-dd); otherwise its three parts are
 * split by the separator. A date that can't be read gives {1999, 1, 1}.
 */
public final class BirthdayParser {

    private static final int[] DEFAULT_DATE = {1999, 1, 1};

    private BirthdayParser() {
    }

    public static int[] parse(String date, String separator) {
        if (TextUtils.isEmpty(date)) {
            // Each default is a fresh clone, so a caller changing the result can't alter
            // DEFAULT_DATE.
            return DEFAULT_DATE.clone();
        }
        try {
            if (TextUtils.isEmpty(separator) && TextUtils.isDigitsOnly(date)) {
                // E.g. "19990315" gives {1999, 3, 15}, digits past the eighth are ignored, and
                // "199903" falls back to the default.
                if (date.length() < 8) {
                    return DEFAULT_DATE.clone();
                }
                return new int[]{Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)),
                        Integer.parseInt(date.substring(6, 8))};
            }
            // Without a separator, runs of non-digits split, so "1990-05-20" gives {1990, 5, 20};
            // a given separator is quoted, so "." splits literally.
            String[] parts = date.split(TextUtils.isEmpty(separator) ? "\\D+" : java.util.regex.Pattern.quote(separator));
            // A digits-only date with a separator stays one part and gets the default; parts after
            // the third are ignored.
            if (parts.length < 3) {
                return DEFAULT_DATE.clone();
            }
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim())};
        } catch (NumberFormatException e) {
            return DEFAULT_DATE.clone();
        }
    }

    public static int[] parseDate(String date, String separator) {
        return parse(date, separator);
    }

    public static int[] splitDate(String date, String separator) {
        return parse(date, separator);
    }
}
