/*
 * Static forwarders to AnalyticsEvent2; each method passes its arguments unchanged to one
 * AnalyticsEvent2 call.
 */
package com.solrino.kilanovel.analytics;

import com.solrino.analytics.AnalyticsEvent2;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;

/** Click events on a feed item or a group; hands on to the analytics module's AnalyticsEvent2. */
public final class ContentStatistics {

    private ContentStatistics() {
    }

    public static void report(String eventKey, String pageName, TimelineItemResp item) {
        AnalyticsEvent2.report(eventKey, pageName, item);
    }

    /**
     * report and reportEvent take the same arguments but reach different AnalyticsEvent2 methods,
     * report and trackEvent, so they are not interchangeable.
     */
    public static void reportEvent(String eventKey, String pageName, TimelineItemResp item) {
        AnalyticsEvent2.trackEvent(eventKey, pageName, item);
    }

    public static void reportGroupEvent(String eventKey, String pageName, DataGroupInfo group) {
        AnalyticsEvent2.log(eventKey, pageName, group);
    }
}
