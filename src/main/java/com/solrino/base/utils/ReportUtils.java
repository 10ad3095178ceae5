/*
 * Sends one info line per call to Logger under the tag ReportUtils, joining the two values as
 * "event host=host".
 */
package com.solrino.base.utils;

import com.solrino.base.log.Logger;

/** Writes what happened, and on which host, to the app's log. */
public class ReportUtils {

    private static final String TAG = "ReportUtils";

    protected ReportUtils() {
    }

    public static void report(String event, String host) {
        Logger.info(TAG, event + " host=" + host);
    }
}
