/*
 * Returns the one shared AnalyticsManager; the class holds no state of its own.
 */
package com.solrino.analytics;

/** Builds and reports analytics events; the same as {@link AnalyticsManager}. */
public final class UxaEventHelper {

    private UxaEventHelper() {
    }

    public static AnalyticsManager getInstance() {
        return AnalyticsManager.getInstance();
    }
}
