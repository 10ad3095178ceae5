/*
 * Gathers three deep links built by DeepLinkBuilder and a report call that passes its six
 * arguments unchanged to AnalyticsHelper.trackEvent; it builds nothing itself.
 */
package com.solrino.analytics;

import com.solrino.config.DeepLinkBuilder;

import java.util.HashMap;

/**
 * Links and reports some screens use under this name; see {@link DeepLinkBuilder} and
 * {@link AnalyticsHelper}.
 */
public final class PageType {

    private PageType() {
    }

    public static String getRechargeUrl(long balance, int from) {
        // Both arguments go on as given; what from means is left to
        // DeepLinkBuilder.buildChargeUrl.
        return DeepLinkBuilder.buildChargeUrl(balance, from);
    }

    public static String getUserHomeUrl(long uid) {
        return DeepLinkBuilder.buildUserInfoOnlyUrl(uid);
    }

    public static String getMemberUrl() {
        return DeepLinkBuilder.buildVipRechargeUrl();
    }

    public static void report(String topic, String eventKey, String eventLabel, HashMap<String, String> relationMap,
                              String nowPageName, String sourcePageName) {
        AnalyticsHelper.trackEvent(topic, eventKey, eventLabel, relationMap, nowPageName, sourcePageName);
    }
}
