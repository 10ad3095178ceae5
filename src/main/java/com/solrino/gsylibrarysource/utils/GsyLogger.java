/*
 * Forwards each level to the PlayerLog method of the same name: log and debug write debug entries,
 * and info writes an info entry.
 */
package com.solrino.gsylibrarysource.utils;

/** The player's debug log; the same as {@link PlayerLog}. */
public final class GsyLogger {

    private GsyLogger() {
    }

    public static void log(String message) {
        PlayerLog.log(message);
    }

    public static void debug(String message) {
        PlayerLog.debug(message);
    }

    public static void info(String message) {
        PlayerLog.info(message);
    }
}
