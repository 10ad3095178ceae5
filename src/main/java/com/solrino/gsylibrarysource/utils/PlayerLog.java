/*
 * Writes player messages to Android's Log under the single tag GsyPlayer; log and debug both use
 * the debug level, and info uses the info level.
 */
package com.solrino.gsylibrarysource.utils;

import android.util.Log;

/**
 * The player's debug log.
 */
public final class PlayerLog {

    private static final String TAG = "GsyPlayer";

    private PlayerLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
