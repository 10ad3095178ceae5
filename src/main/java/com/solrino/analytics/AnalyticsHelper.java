/*
 * Gives pages static shortcuts for reporting an event through AnalyticsManager's EventBuilder, and
 * for reading page ids, the user id and the session id. The three track methods differ only in
 * which maps they attach. Each one skips the event silently when topic, event key or current page
 * name is empty, so the builder's own validation is never reached from here.
 */
package com.solrino.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.ServiceHub;

import java.util.HashMap;

/**
 * @Description Analytics调用助手
 */
public class AnalyticsHelper {
    
    /**
     * Attaches the map as the event's relation map. The label and the source page are set only
     * when non-empty.
     */
    public static void trackEvent(String topic, String eventKey, String eventLabel,
                                  HashMap<String, String> temporaryRelationMap,
                                  String nowPageName, String sourcePageName) {
        // Returning early here means a missing field is dropped quietly instead of reaching the
        // builder, which would throw in debug builds.
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(eventKey) || TextUtils.isEmpty(nowPageName)) {
            return;
        }
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance().builder(topic, eventKey);
        if (!TextUtils.isEmpty(eventLabel)) {
            builder.setEventLabel(eventLabel);
        }
        if (temporaryRelationMap != null) {
            builder.setRelationMap(temporaryRelationMap);
        }
        //当前页面
        builder.setNowPageName(nowPageName);
        //来源页
        if (!TextUtils.isEmpty(sourcePageName)) {
            builder.setSourcePageName(sourcePageName);
        }
        builder.send();
    }

    public static void trackEventWithExtension(String topic, String eventKey, String eventLabel,
                                               HashMap<String, String> extensionParams,
                                               String nowPageName, String sourcePageName) {
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(eventKey) || TextUtils.isEmpty(nowPageName)) {
            return;
        }
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance().builder(topic, eventKey);
        if (!TextUtils.isEmpty(eventLabel)) {
            builder.setEventLabel(eventLabel);
        }
        if (extensionParams != null) {
            // setExtensionParams replaces the builder's extension map with the caller's map rather
            // than merging into it.
            builder.setExtensionParams(extensionParams);
        }
        //当前页面
        builder.setNowPageName(nowPageName);
        //来源页
        if (!TextUtils.isEmpty(sourcePageName)) {
            builder.setSourcePageName(sourcePageName);
        }
        builder.send();
    }

    /**
     * Combines the two methods above: the relation map and the extension map are each attached
     * when non-null.
     */
    public static void trackEventWithRelations(String topic, String eventKey, String eventLabel,
                                               HashMap<String, String> temporaryRelationMap,
                                               HashMap<String, String> extensionParams,
                                               String nowPageName, String sourcePageName) {
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(eventKey) || TextUtils.isEmpty(nowPageName)) {
            return;
        }
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance().builder(topic, eventKey);
        if (!TextUtils.isEmpty(eventLabel)) {
            builder.setEventLabel(eventLabel);
        }
        if (temporaryRelationMap != null) {
            builder.setRelationMap(temporaryRelationMap);
        }
        if (extensionParams != null) {
            builder.setExtensionParams(extensionParams);
        }
        //当前页面
        builder.setNowPageName(nowPageName);
        //来源页
        if (!TextUtils.isEmpty(sourcePageName)) {
            builder.setSourcePageName(sourcePageName);
        }
        builder.send();
    }

    /**
     * Returns the page id only when the context itself implements PageIdProvider, such as an
     * Activity that does so. For any other context, or for null, it returns an empty string.
     */
    public static String getPageId(Context context) {
        if (context == null) {
            return "";
        }
        String pageId = "";
        if (context instanceof PageIdProvider) {
            pageId = ((PageIdProvider) context).getUxaPageId();
        }
        return pageId;
    }


    /**
     * Works like getPageId but asks the provider for the source page id.
     */
    public static String getSourcePageId2(Context context) {
        if (context == null) {
            return "";
        }
        String pageId = "";
        if (context instanceof PageIdProvider) {
            pageId = ((PageIdProvider) context).getSourcePageId();
        }
        return pageId;
    }

    public static String getCurrentPageId(Context context) {
        return getPageId(context);
    }

    public static String getSourcePageId(Context context) {
        return getSourcePageId2(context);
    }

    public static String getSourcePage(Context context) {
        return getSourcePageId2(context);
    }

    /**
     * The context argument is ignored; the uid comes from the account service.
     */
    public static long getUid(Context context) {
        return ServiceHub.getInstance().getAccountService().getUid();
    }

    public static String getSessionId(Context context) {
        return ServiceHub.getInstance().getCommonService().getSessionId();
    }

    /**
     * Alias of trackEvent with the same arguments and checks.
     */
    public static void report(String topic, String eventKey, String eventLabel, HashMap<String, String> relationMap,
                              String nowPageName, String sourcePageName) {
        trackEvent(topic, eventKey, eventLabel, relationMap, nowPageName, sourcePageName);
    }

    public static AnalyticsManager getInstance() {
        return AnalyticsManager.getInstance();
    }
}
