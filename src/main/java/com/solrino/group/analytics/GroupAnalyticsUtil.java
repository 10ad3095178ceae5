/*
 * Builds the analytics events of the group pages. Each public method puts its ids into a map of
 * string parameters and passes it, with an event key and the page ids, to one private helper that
 * builds and sends the event through AnalyticsManager. Most events use the "default" topic and
 * type "1"; trackFollow lets the caller choose both.
 */
package com.solrino.group.analytics;

import android.content.Context;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;

import java.util.HashMap;

/**
 * The analytics events of the group pages.
 */
public final class GroupAnalyticsUtil {

    private GroupAnalyticsUtil() {
    }

    /**
     * The page id of a context that has one, else an empty string.
     */
    public static String getPageKey(Context context) {
        return context instanceof PageIdProvider ? ((PageIdProvider) context).getUxaPageId() : "";
    }

    public static String getPageInfo(Context context) {
        // Returns exactly what getPageKey returns.
        return getPageKey(context);
    }

    public static void reportGroupRefresh(int groupId, String pageId, String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("group", String.valueOf(groupId));
        report("default", "group_page_refresh", "1", pageId, sourcePageId, params);
    }

    public static void reportActivityClick(long activityId, String pageId, String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activity_id", String.valueOf(activityId));
        report("default", "group_activity_click", "1", pageId, sourcePageId, params);
    }

    public static void reportDynamicTopClick(long dynamicId, int bizType, int groupId, String pageId,
                                             String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dynamic", String.valueOf(dynamicId));
        params.put("biz_type", String.valueOf(bizType));
        params.put("group", String.valueOf(groupId));
        report("default", "group_dynamic_top_click", "1", pageId, sourcePageId, params);
    }

    public static void trackJump(int groupId, long uid, String pageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("group", String.valueOf(groupId));
        params.put("user", String.valueOf(uid));
        // This event passes no source page id.
        report("default", "click_follow_skip", "1", pageId, null, params);
    }

    /**
     * uids are the followed users, comma-separated.
     */
    public static void trackFollow(String topic, String eventKey, String type, String uids, int groupId,
                                   String pageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("group", String.valueOf(groupId));
        // The comma-separated string goes in as it is under "user", unlike the single numeric ids
        // of the other events.
        params.put("user", uids);
        report(topic, eventKey, type, pageId, null, params);
    }

    public static void reportNovelClick(String pageKey, long novelId, String pageId, String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        // pageKey is sent as a parameter of its own, apart from the current page id.
        params.put("page", pageKey);
        params.put("novel", String.valueOf(novelId));
        report("default", "novel_click", "1", pageId, sourcePageId, params);
    }

    public static void reportNovelAuthorClick(String pageKey, long novelId, long authorId, String pageId,
                                              String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageKey);
        params.put("novel", String.valueOf(novelId));
        params.put("user", String.valueOf(authorId));
        report("default", "novel_author_click", "1", pageId, sourcePageId, params);
    }

    /**
     * Parameters always travel as extras, and the page ids are set on the builder as given, with
     * null where a method has none.
     */
    private static void report(String topic, String eventKey, String type, String pageId, String sourcePageId,
                               HashMap<String, String> params) {
        AnalyticsManager.getInstance().builder(topic, eventKey).setType(type).setCurrentPageId(pageId)
                .setSourcePageId(sourcePageId).setExtras(params).report();
    }
}
