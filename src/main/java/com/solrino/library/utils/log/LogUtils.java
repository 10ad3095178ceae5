/*
 * A null message is logged as the text "null"; the tag is passed on as given.
 */
package com.solrino.library.utils.log;

import android.util.Log;

/** Writes debug lines to the system log. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message == null ? "null" : message);
    }
}
