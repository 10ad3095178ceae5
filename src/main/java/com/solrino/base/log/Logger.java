/*
 * Wraps android.util.Log under many alias names that funnel into a few paths. The debug and
 * verbose paths write only while the static debug flag is set; the info, warning and error paths
 * always write. init sets that flag, which starts true, and keeps the app's files folder. fileLog
 * appends to a file in that folder only after init was given a non-null context. All state is
 * static and shared by the whole process.
 */
package com.solrino.base.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: writes to logcat, drops debug lines unless init turned debug on, and keeps
 * fileLog lines in a file under the app's files folder.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";
    private static final String LOG_FILE = "app_log.txt";

    /**
     * Starts true, so debug lines show until init is called with false.
     */
    private static boolean debug = true;
    /**
     * Stays null until init gets a context. A later init with a null context keeps the folder set
     * before.
     */
    private static File logDir;

    private Logger() {
    }

    public static void init(Context context, boolean isDebug) {
        debug = isDebug;
        if (context != null) {
            logDir = context.getFilesDir();
        }
    }

    public static void log(String message) {
        log(DEFAULT_TAG, message);
    }

    public static void log(String tag, Object message) {
        if (debug) {
            Log.d(tag, String.valueOf(message));
        }
    }

    /** Logs a message with something more: a throwable's trace or a further text. */
    public static void log(String tag, String message, Object extra) {
        // Only a throwable goes out at error level with its stack trace. Any other extra is
        // appended after a space and sent down the debug path, where it is dropped when debug is
        // off. For example, log("T", "saved", 3) writes "saved 3" at debug level.
        if (extra instanceof Throwable) {
            Log.e(tag, message, (Throwable) extra);
        } else {
            log(tag, message + " " + extra);
        }
    }

    public static void debug(String tag, Object message) {
        log(tag, message);
    }

    public static void d(String tag, Object message) {
        log(tag, message);
    }

    public static void logDebug(String tag, Object message) {
        log(tag, message);
    }

    public static void trace(String tag, Object message) {
        if (debug) {
            Log.v(tag, String.valueOf(message));
        }
    }

    public static void info(String message) {
        info(DEFAULT_TAG, message);
    }

    public static void info(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void i(String message) {
        info(DEFAULT_TAG, message);
    }

    public static void i(String tag, Object message) {
        info(tag, message);
    }

    public static void w(String tag, Object message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, Object message) {
        w(tag, message);
    }

    public static void error(String tag, Object message) {
        if (message instanceof Throwable) {
            // A throwable is logged with an empty message so that its stack trace prints. Anything
            // else goes through String.valueOf, so null prints as "null".
            Log.e(tag, "", (Throwable) message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void e(String tag, Object message) {
        error(tag, message);
    }

    public static void logError(String message) {
        error(DEFAULT_TAG, message);
    }

    public static void logError(String tag, Object message) {
        error(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void print(String message) {
        log(DEFAULT_TAG, message);
    }

    public static void printWithTag(String tag, String message) {
        log(tag, message);
    }

    /** Notes a step of the app's life (a page created, resumed, destroyed). */
    public static void record(String event) {
        info("Record", event);
    }

    /** Logs and appends the line, with its time, to the log file once init has given a folder. */
    public static synchronized void fileLog(String tag, String message) {
        // The logcat copy obeys the debug flag, but the file write below does not check it.
        log(tag, message);
        if (logDir == null) {
            return;
        }
        // Locale.US keeps the digits and separators the same whatever the device language is.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            // The file is opened in append mode on each call and closed in finally, so each line
            // lands at the end and no handle stays open. Because the method is synchronized, lines
            // from two threads never mix.
            writer = new FileWriter(new File(logDir, LOG_FILE), true);
            writer.write(time + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            // A failed write only goes to logcat; the caller is not told.
            Log.e(DEFAULT_TAG, "fileLog failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
