/*
 * Turns each counted event into one debug log line under the "Statistics" tag. Every public entry
 * point, whatever its name, only decides which of the value and parameter slots to fill and hands
 * them to record. All of them therefore share one line format and one rule for blank ids. No state
 * is kept between calls and no call order is needed.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the outside event-count service: the app's click and show counters are written to
 * the log with their value and parameters. The app's own analytics go through
 * com.solrino.analytics.
 */
public class StatisticsUtils {

    private static final String TAG = "Statistics";

    /**
     * Protected rather than private so that StatsUtil can extend the class, which holds only
     * static methods.
     */
    protected StatisticsUtils() {
    }

    /**
     * Builds "eventId value=v {k=v}" and drops each part that is empty. For example, id "share",
     * value "3" and a one-entry map channel=wx logs "share value=3 {channel=wx}". A null or empty
     * id logs nothing.
     */
    private static void record(String eventId, String value, Map<String, ?> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        StringBuilder sb = new StringBuilder(eventId);
        if (!TextUtils.isEmpty(value)) {
            sb.append(" value=").append(value);
        }
        if (params != null && !params.isEmpty()) {
            sb.append(' ').append(params);
        }
        Log.d(TAG, sb.toString());
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String value) {
        record(eventId, value, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> params) {
        record(eventId, null, params);
    }

    public static void onEventValue(Context context, String eventId, String value) {
        record(eventId, value, null);
    }

    public static void onEventWithValue(Context context, String eventId, String value) {
        record(eventId, value, null);
    }

    /**
     * The label goes into the value slot, so it is logged as "value=" like the other single-string
     * variants.
     */
    public static void onEventWithLabel(Context context, String eventId, String label) {
        record(eventId, label, null);
    }

    public static void onEventWithMap(Context context, String eventId, Map<String, ?> params) {
        record(eventId, null, params);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, ?> params) {
        record(eventId, null, params);
    }

    public static void recordClick(Context context, String eventId) {
        record(eventId, null, null);
    }

    public static void recordEvent(Context context, String eventId) {
        record(eventId, null, null);
    }

    public static void reportEvent(Context context, String eventId) {
        record(eventId, null, null);
    }

    public static void reportEvent(Context context, String eventId, String value) {
        record(eventId, value, null);
    }

    public static void reportEvent(Context context, String eventId, Map<String, ?> params) {
        record(eventId, null, params);
    }

    public static void reportEventValue(Context context, String eventId, String value) {
        record(eventId, value, null);
    }

    public static void reportEventWithParams(Context context, String eventId, Map<String, ?> params) {
        record(eventId, null, params);
    }

    public static void track(Context context, String eventId) {
        record(eventId, null, null);
    }

    public static void track(Context context, String eventId, String value) {
        record(eventId, value, null);
    }

    public static void trackEvent(Context context, String eventId) {
        record(eventId, null, null);
    }

    public static void trackEvent(Context context, String eventId, Map<String, ?> params) {
        record(eventId, null, params);
    }

    /**
     * The name is prefixed, so "home" logs as "page_home". A null name becomes "page_null" and is
     * still logged, because the id is then not empty.
     */
    public static void trackPage(Context context, String pageName) {
        record("page_" + pageName, null, null);
    }
}
