/*
 * Forwards log calls to the utils PlayerLog, so both packages write under its tag.
 */
package com.solrino.gsylibrarysource.log;

/** The player's debug log; the same as {@link com.solrino.gsylibrarysource.utils.PlayerLog}. */
public final class PlayerLog {

    private PlayerLog() {
    }

    public static void log(String message) {
        com.solrino.gsylibrarysource.utils.PlayerLog.log(message);
    }
}
