/*
 * Builds and sends the group pages' analytics events through AnalyticsManager. Each public report
 * method packs its event's values into a string map of extras, then passes it with a topic, an
 * event key and the current and source page ids to the private report. Some events skip that path
 * and go straight to GroupAnalyticsUtil. The Context helpers all resolve to one page key, which
 * callers pass back in as page ids.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataTag;
import com.solrino.group.analytics.GroupAnalyticsUtil;

import java.util.HashMap;

/**
 * The analytics events of the group pages of the app: page shows, clicks on their contents and
 * publishing into a group. Events the group module also sends go through GroupAnalyticsUtil.
 */
public final class GroupStatHelper {

    /**
     * Only static methods, so there is nothing to instantiate.
     */
    private GroupStatHelper() {
    }

    /** The page id of a context that has one (the page the event happens on), else "". */
    public static String getStatSource(Context context) {
        return GroupAnalyticsUtil.getPageKey(context);
    }

    /**
     * getReferrer, getStatKey and getEventKey all return exactly what getStatSource does, so every
     * Context key is the same page key.
     */
    public static String getReferrer(Context context) {
        return getStatSource(context);
    }

    public static String getStatKey(Context context) {
        return getStatSource(context);
    }

    public static String getEventKey(Context context) {
        return getStatSource(context);
    }

    /** A refresh of a group's page (id: the group) or a tap on one of its activities (id: the activity). */
    public static void reportPage(long id, String pageId, String sourcePageId) {
        // Every id is turned into a string because the extras map holds only strings, for example
        // group 42 is sent as "42".
        HashMap<String, String> params = new HashMap<>();
        params.put("group", String.valueOf(id));
        report("default", "group_page_refresh", pageId, sourcePageId, params);
    }

    public static void reportPageShow(String referrer, String pageId, String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        // The referrer goes in as the "page" extra, while pageId is the current page the event is
        // reported on.
        params.put("page", referrer);
        report("default", "group_page_show", pageId, sourcePageId, params);
    }

    public static void reportClick(Context context, String eventKey) {
        // The current page comes from the context, there is no source page, and the extras are
        // empty, so only the event key tells clicks apart.
        report("default", eventKey, getStatSource(context), null, new HashMap<String, String>());
    }

    public static void reportContentClick(String source, long contentId, String pageId, String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", source);
        params.put("content", String.valueOf(contentId));
        // This is the only event here sent under the "consume" topic; all the others use
        // "default".
        report("consume", "content_click", pageId, sourcePageId, params);
    }

    public static void reportTopClick(long dynamicId, int bizType, int groupId, String pageId, String sourcePageId) {
        // Passed unchanged to the group module, with no extras built here.
        GroupAnalyticsUtil.reportDynamicTopClick(dynamicId, bizType, groupId, pageId, sourcePageId);
    }

    public static void reportSkip(int groupId, long uid, String pageId) {
        GroupAnalyticsUtil.trackJump(groupId, uid, pageId);
    }

    public static void reportFollow(String topic, String eventKey, String type, String uids, int groupId,
                                    String pageId) {
        GroupAnalyticsUtil.trackFollow(topic, eventKey, type, uids, groupId, pageId);
    }

    public static void reportRoomClick(String source, long roomId, long uid, String sessionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", source);
        params.put("room", String.valueOf(roomId));
        params.put("user", String.valueOf(uid));
        params.put("session", sessionId);
        // The source doubles as the current page id and no source page is given, unlike the other
        // content events.
        report("default", "room_click", source, null, params);
    }

    public static void reportHostClick(String source, long contentId, long hostId, String pageId, String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", source);
        // The content id is sent under the "room" key and the host id under "user", the same keys
        // reportRoomClick uses.
        params.put("room", String.valueOf(contentId));
        params.put("user", String.valueOf(hostId));
        report("default", "host_click", pageId, sourcePageId, params);
    }

    /** A work published; tag is the group it went to, if any, and tagSource where that group was chosen. */
    public static void reportPublish(DataTag tag, String tagSource, String pageId, String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        // With no tag the event still goes out, just without a "group" extra. The tag source is
        // always added, even when null.
        if (tag != null) {
            params.put("group", String.valueOf(tag.getId()));
        }
        params.put("tag_source", tagSource);
        report("default", "publish_click", pageId, sourcePageId, params);
    }

    /**
     * Same event as reportPublish but with no extras. The call is told apart from the private
     * five-argument report only by its argument count.
     */
    public static void report(String pageId, String sourcePageId) {
        report("default", "publish_click", pageId, sourcePageId, new HashMap<String, String>());
    }

    private static void report(String topic, String eventKey, String pageId, String sourcePageId,
                               HashMap<String, String> params) {
        // Every event is sent with type "1"; the builder is filled and reported in one chain, so
        // nothing is kept between calls.
        AnalyticsManager.getInstance().builder(topic, eventKey).setType("1").setCurrentPageId(pageId)
                .setSourcePageId(sourcePageId).setExtras(params).report();
    }
}
