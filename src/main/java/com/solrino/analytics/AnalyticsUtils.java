/*
 * Sends analytics events through AnalyticsHelper.trackEvent under two method names; both pass all
 * six arguments on unchanged and keep no state, so a change to how events are sent belongs in
 * AnalyticsHelper.
 */
package com.solrino.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * Sends analytics events, under the names some screens use.
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    public static void onEvent(String topic, String eventKey, String eventLabel, HashMap<String, String> relationMap,
                               String nowPageName, String sourcePageName) {
        // onEvent and trackEvent make the same call; keep them alike if either changes.
        AnalyticsHelper.trackEvent(topic, eventKey, eventLabel, relationMap, nowPageName, sourcePageName);
    }

    public static void trackEvent(String topic, String eventKey, String eventLabel, HashMap<String, String> relationMap,
                                  String nowPageName, String sourcePageName) {
        AnalyticsHelper.trackEvent(topic, eventKey, eventLabel, relationMap, nowPageName, sourcePageName);
    }
}
