/*
 * Reads a context's current and source page ids from AnalyticsHelper under page-name method names;
 * the source one goes through getSourcePageId2.
 */
package com.solrino.analytics;

import android.content.Context;

/**
 * The page ids a screen's context gives analytics.
 */
public final class PageNameHelper {

    private PageNameHelper() {
    }

    public static String getCurrentPageName(Context context) {
        return AnalyticsHelper.getPageId(context);
    }

    public static String getSourcePageName(Context context) {
        return AnalyticsHelper.getSourcePageId2(context);
    }
}
