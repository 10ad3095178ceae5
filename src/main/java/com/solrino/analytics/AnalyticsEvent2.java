/*
 * Turns a click on a feed item, live room or group into a relation map holding that object's id,
 * and passes it to AnalyticsHelper.trackEvent with the fixed topic and click label. The methods
 * under other names only forward to these. A null object still sends the event, with an empty map,
 * and the source page passed on is always null.
 */
package com.solrino.analytics;

import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.HashMap;

/**
 * Click events on a feed item, a live room or a group, with what was clicked.
 */
public final class AnalyticsEvent2 {

    /**
     * Every event built here goes under this one topic.
     */
    private static final String TOPIC = "default";
    /**
     * Sent as the event label for every click here.
     */
    private static final String TYPE_CLICK = "1";

    private AnalyticsEvent2() {
    }

    public static void trackEvent(String eventKey, String pageName, TimelineItemResp item) {
        HashMap<String, String> relation = new HashMap<>();
        if (item != null) {
            // Ids are turned into strings because the relation map holds only strings; e.g. a real
            // id of 42 becomes "42".
            relation.put("content_id", String.valueOf(item.getRealId()));
            relation.put("biz_type", String.valueOf(item.getBizType()));
        }
        AnalyticsHelper.trackEvent(TOPIC, eventKey, TYPE_CLICK, relation, pageName, null);
    }

    public static void report(String eventKey, String pageName, TimelineItemResp item) {
        trackEvent(eventKey, pageName, item);
    }

    public static void reportEvent(String eventKey, String pageName, DataLiveRoomInfo room) {
        HashMap<String, String> relation = new HashMap<>();
        if (room != null) {
            relation.put("room_id", String.valueOf(room.getRoomId()));
        }
        AnalyticsHelper.trackEvent(TOPIC, eventKey, TYPE_CLICK, relation, pageName, null);
    }

    public static void reportRoomEvent(String eventKey, String pageName, DataLiveRoomInfo room) {
        reportEvent(eventKey, pageName, room);
    }

    public static void log(String eventKey, String pageName, DataGroupInfo group) {
        HashMap<String, String> relation = new HashMap<>();
        if (group != null) {
            relation.put("group_id", String.valueOf(group.getId()));
        }
        AnalyticsHelper.trackEvent(TOPIC, eventKey, TYPE_CLICK, relation, pageName, null);
    }
}
