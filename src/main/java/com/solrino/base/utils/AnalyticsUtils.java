package com.solrino.base.utils;

import com.solrino.analytics.AnalyticsHelper;

import java.util.HashMap;

/**
 * The event counters of {@link StatisticsUtils}; the six-argument forms send an event of the
 * app's own analytics through {@link AnalyticsHelper}.
 */
public class AnalyticsUtils extends StatisticsUtils {

    protected AnalyticsUtils() {
    }

    public static void onEvent(String topic, String eventKey, String eventLabel,
                               HashMap<String, String> relationMap, String nowPageName, String sourcePageName) {
        AnalyticsHelper.trackEvent(topic, eventKey, eventLabel, relationMap, nowPageName, sourcePageName);
    }

    public static void trackEvent(String topic, String eventKey, String eventLabel,
                                  HashMap<String, String> relationMap, String nowPageName, String sourcePageName) {
        AnalyticsHelper.trackEvent(topic, eventKey, eventLabel, relationMap, nowPageName, sourcePageName);
    }
}
