/*
 * Gives the shared AnalyticsManager and sends events through AnalyticsHelper.trackEvent under this
 * name; report passes its arguments on unchanged, just as AnalyticsReporter.report and
 * AnalyticsUtils.trackEvent do.
 */
package com.solrino.analytics;

import java.util.HashMap;

/**
 * The analytics events, under the name some screens send them by.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static AnalyticsManager getInstance() {
        return AnalyticsManager.getInstance();
    }

    /** Sends an event: its label (type), relation map, and the current and source pages. */
    public static void report(String topic, String eventKey, String eventLabel, HashMap<String, String> relationMap,
                              String nowPageName, String sourcePageName) {
        AnalyticsHelper.trackEvent(topic, eventKey, eventLabel, relationMap, nowPageName, sourcePageName);
    }
}
