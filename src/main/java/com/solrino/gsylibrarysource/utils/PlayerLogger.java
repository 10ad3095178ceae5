/*
 * Forwards log, debug and info to PlayerLog unchanged, so messages share its tag and levels.
 */
package com.solrino.gsylibrarysource.utils;

/** The player's debug log; the same as {@link PlayerLog}. */
public final class PlayerLogger {

    private PlayerLogger() {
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
