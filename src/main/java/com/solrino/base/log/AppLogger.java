/*
 * Each static method calls the Logger method of the same name with the same arguments, so output,
 * levels and filtering are all Logger's. The private constructor stops instances, and no state is
 * kept here.
 */
package com.solrino.base.log;

/**
 * The same log as {@link Logger}, under the name some screens use.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String tag, Object message) {
        Logger.log(tag, message);
    }

    public static void debug(String tag, Object message) {
        Logger.debug(tag, message);
    }

    public static void d(String tag, Object message) {
        Logger.d(tag, message);
    }

    public static void info(String tag, Object message) {
        Logger.info(tag, message);
    }

    public static void error(String tag, Object message) {
        Logger.error(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Logger.error(tag, message, throwable);
    }

    public static void logError(String tag, Object message) {
        Logger.logError(tag, message);
    }
}
