/*
 * Reads a context's current and source page ids from AnalyticsHelper; getSourcePageId and
 * getSourcePage are the same call through getSourcePageId2, kept under both names.
 */
package com.solrino.analytics;

import android.content.Context;

/**
 * The page ids a screen's context gives analytics.
 */
public final class PageTracker {

    private PageTracker() {
    }

    public static String getCurrentPage(Context context) {
        return AnalyticsHelper.getPageId(context);
    }

    public static String getSourcePageId(Context context) {
        return AnalyticsHelper.getSourcePageId2(context);
    }

    public static String getSourcePage(Context context) {
        return AnalyticsHelper.getSourcePageId2(context);
    }
}
