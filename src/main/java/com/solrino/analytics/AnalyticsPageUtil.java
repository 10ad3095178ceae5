/*
 * Reads a context's current and source page ids from AnalyticsHelper under other names; the source
 * id goes through getSourcePageId2.
 */
package com.solrino.analytics;

import android.content.Context;

/**
 * The page ids a screen's context gives analytics.
 */
public final class AnalyticsPageUtil {

    private AnalyticsPageUtil() {
    }

    public static String getPageId(Context context) {
        return AnalyticsHelper.getPageId(context);
    }

    public static String getSourcePageId(Context context) {
        return AnalyticsHelper.getSourcePageId2(context);
    }
}
