/*
 * Hands out the shared AnalyticsManager under this name; both methods return that same instance,
 * so create() builds nothing new.
 */
package com.solrino.analytics;

/**
 * The analytics events, under the name some screens build them by.
 */
public final class AnalyticsBuilder {

    private AnalyticsBuilder() {
    }

    public static AnalyticsManager getInstance() {
        return AnalyticsManager.getInstance();
    }

    public static AnalyticsManager create() {
        return AnalyticsManager.getInstance();
    }
}
