/*
 * Static holder for where the SDK logs: init(CustomLogger) and init(File) each set one field, and
 * a later call of the same kind replaces the earlier value.
 */
package com.solrino.imsdk.im;

import java.io.File;

/**
 * Where the IM SDK's log goes: a logger the app gives, or a folder for log files.
 */
public final class UXSDKLog {

    /** Receives the SDK's log lines. */
    public interface CustomLogger {
        void log(String tag, String message);
    }

    private static CustomLogger logger;
    private static File logDir;

    private UXSDKLog() {
    }

    public static void init(CustomLogger customLogger) {
        logger = customLogger;
    }

    public static void init(File dir) {
        logDir = dir;
    }
}
