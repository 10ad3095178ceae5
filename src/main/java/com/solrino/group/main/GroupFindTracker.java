/*
 * Static helpers that send click events for the group discovery page through AnalyticsManager, all
 * with type "1" and page id "group_discovery". Group taps carry only the group id, and content
 * taps add the object id and business type.
 */
package com.solrino.group.main;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.HashMap;

public class GroupFindTracker {

    public static void trackGroupClick(long groupId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("group",  String.valueOf(groupId));
        AnalyticsManager.getInstance()
                .builder("consume", "groupdiscover_click_group")
                .withData(data)
                .withType("1")
                .withPageId("group_discovery")
                .send();
    }

    /**
     * Sends the values as strings under the keys group, dynamic and biz_type.
     */
    public static void trackContentClick(int bizType, long objectId, int groupId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("group",  String.valueOf(groupId));
        data.put("dynamic",  String.valueOf(objectId));
        data.put("biz_type", String.valueOf(bizType));
        AnalyticsManager.getInstance()
                .builder("consume", "groupdiscover_click_content")
                .withType("1")
                .withData(data)
                .withPageId("group_discovery")
                .send();
    }


    /**
     * A null item sends nothing; otherwise the group comes from the item's timeline tag.
     */
    public static void trackTimelineClick(TimelineItemResp item) {
        if (item != null) {
            trackContentClick(item.getBizType(), item.getRealId(), getGroupId(item));
        }
    }

    /**
     * Reads the tag that GroupFindAdapter.buildItems sets. Returns 0 when the item is null or its
     * tag is not a DataGroup.
     */
    public static int getGroupId(TimelineItemResp item) {
        if (item != null) {
            Object tag = item.getTimelineTag();
            if (tag instanceof DataGroup) {
                return ((DataGroup) tag).getId();
            }
        }
        return 0;
    }
}
