package com.solrino.analytics;

/**
 * The analytics events, under the name some screens build them by.
 */
public final class UxaTracker {

    private UxaTracker() {
    }

    public static AnalyticsManager getInstance() {
        return AnalyticsManager.getInstance();
    }
}
