/*
 * Static wrappers over AnalyticsHelper. getSourcePage reads the page id a context shows, and every
 * track method ends in one AnalyticsHelper.trackEvent call with the same six arguments.
 */
package com.solrino.kilanovel.analytics;

import android.content.Context;

import com.solrino.analytics.AnalyticsHelper;

import java.util.HashMap;

/** The app's event logging with the page the user is on and the one they came from. */
public final class SourcePageUtils {

    private SourcePageUtils() {
    }

    /** The source page of a screen started from context: the page context shows. */
    public static String getSourcePage(Context context) {
        return AnalyticsHelper.getCurrentPageId(context);
    }

    public static void track(String topic, String eventKey, String eventType, HashMap<String, String> params,
                             String currentPage, String sourcePage) {
        AnalyticsHelper.trackEvent(topic, eventKey, eventType, params, currentPage, sourcePage);
    }

    /**
     * trackClick and trackEvent behave exactly like track; which method was called is not passed
     * on, only the arguments reach AnalyticsHelper.
     */
    public static void trackClick(String topic, String eventKey, String eventType, HashMap<String, String> params,
                                  String currentPage, String sourcePage) {
        track(topic, eventKey, eventType, params, currentPage, sourcePage);
    }

    public static void trackEvent(String topic, String eventKey, String eventType, HashMap<String, String> params,
                                  String currentPage, String sourcePage) {
        track(topic, eventKey, eventType, params, currentPage, sourcePage);
    }
}
