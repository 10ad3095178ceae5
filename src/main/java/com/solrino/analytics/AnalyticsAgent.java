/*
 * Hands out the shared AnalyticsManager under this name; the class holds no state.
 */
package com.solrino.analytics;

/**
 * The analytics events, under the name some screens build them by.
 */
public final class AnalyticsAgent {

    private AnalyticsAgent() {
    }

    public static AnalyticsManager getInstance() {
        return AnalyticsManager.getInstance();
    }
}
