/*
 * Returns the one shared AnalyticsManager under this name and keeps no state.
 */
package com.solrino.analytics;

/**
 * The analytics events, under the name some screens build them by.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static AnalyticsManager getInstance() {
        return AnalyticsManager.getInstance();
    }
}
