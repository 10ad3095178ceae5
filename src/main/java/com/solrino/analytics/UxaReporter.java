/*
 * Hands out the shared AnalyticsManager and reports events through its builder chain under this
 * name.
 */
package com.solrino.analytics;

import java.util.Map;

/**
 * The analytics events, under the name some screens build them by.
 */
public final class UxaReporter {

    private UxaReporter() {
    }

    public static AnalyticsManager getInstance() {
        return AnalyticsManager.getInstance();
    }
    /** Reports an event of topic with its type, values and pages. */
    public static void report(String topic, String event, String type, Map<String, String> extras,
                              String pageId, String sourcePageId) {
        // Builds a new event for topic and event, sets each value on it in turn and sends it with
        // report(), the last call in the chain.
        AnalyticsManager.getInstance().createEvent(topic, event).setType(type).setExtras(extras)
                .setPageId(pageId).setSourcePageId(sourcePageId).report();
    }
}
