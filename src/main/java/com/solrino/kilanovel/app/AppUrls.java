/*
 * Holds app-wide constants: a debug switch that logging follows (both off), a channel type, two
 * environment codes, and the stats and API base URLs, each built by a private method when the
 * class loads.
 */
package com.solrino.kilanovel.app;

public class AppUrls {

    public static final boolean            DEBUG_ENABLED        = false;
    /**
     * Logging is tied to the debug switch, so changing DEBUG_ENABLED alone turns both on.
     */
    public final static boolean            LOG_ENABLED          = DEBUG_ENABLED;

    public static final int                CHANNEL_TYPE         = 1;

    public static final int SECONDARY_ENV                       = 1;
    public static final int PRIMARY_ENV                         = 2;

    public static final String             UBC_BASE_URL         = defaultUbcUrl();
    public static final String             API_BASE_URL         = defaultApiUrl();

    private static String defaultUbcUrl() {
        return "http://stats.example:80/";
    }

    private static String defaultApiUrl() {
        return "http://service.example/";
    }

}
