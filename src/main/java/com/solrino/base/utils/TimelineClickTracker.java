/*
 * Sends analytics click events for one timeline post through AnalyticsManager, tagging each with
 * page ids from the hosting context when it implements PageIdProvider. Callers must set the post
 * with setTimelineItem, and may set a fallback group id, before tracking; until a post is set,
 * every track method sends nothing because both private senders return early. Each public track
 * method picks a topic and key and calls sendEvent or sendEventWithExtra. Both senders build the
 * shared data map of post id, business type, group, author and labels, differing in when labels
 * and room ids are added.
 */
package com.solrino.base.utils;

import android.content.Context;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

/**
 * 时间线点击埋点.
 */
public class TimelineClickTracker {

    private static final int DEFAULT_PAGE_TYPE = 2;

    private Context context;
    private TimelineItemResp timelineItem;
    /**
     * Used as the group value only when the post has no tag data; zero or negative means no group
     * is sent.
     */
    private long groupId;

    public TimelineClickTracker(Context context) {
        this.context = context;
    }

    public TimelineItemResp getTimelineItem() {
        return timelineItem;
    }

    public void setTimelineItem(TimelineItemResp timelineItem) {
        this.timelineItem = timelineItem;
    }

    /**
     * Returns an empty string when the context is not a PageIdProvider, so events still go out
     * with blank page ids.
     */
    public String getUxaPageId() {
        if (context instanceof PageIdProvider) {
            return ((PageIdProvider) context).getUxaPageId();
        }
        return "";
    }

    public String getSourcePageId() {
        if (context instanceof PageIdProvider) {
            return ((PageIdProvider) context).getSourcePageId();
        }
        return "";
    }

    /**
     * set group id.
     *
     * @param groupId group id.
     */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * 消费、跳出埋点.
     */
    public void trackConsumeClick() {
        // With room data, the room's source type goes into the extra map and labels are always
        // sent; otherwise sendEvent is used, which adds no labels for this key.
        if (timelineItem != null && timelineItem.getRoomResp() != null) {
            HashMap<String, String> extra = new HashMap<>(1);
            extra.put("room_source_type",
                    String.valueOf(timelineItem.getRoomResp().getRoomSourceType()));
            sendEventWithExtra("consume", "content_consume_click",
                    "1",
                    extra);
        } else {
            sendEvent("consume", "content_consume_click", "1");
        }
    }

    /**
     * 信息埋点.
     */
    public void trackContentInfoClick() {
        sendEvent("consume", "content_info_click", "1");
    }

    /**
     * 分享埋点.
     */
    public void trackShare() {
        sendEvent("share", "share_click", "1");
    }

    /**
     * 评论埋点.
     */
    public void trackComment() {
        sendEvent("interact", "comment_click", "1");
    }

    /**
     * 热门评论点击.
     */
    public void trackHotComment() {
        sendEvent("interact", "hot_comment_click", "1");
    }

    /**
     * 取消点赞埋点.
     */
    public void trackCancelLike() {
        sendEvent("interact", "cancel_like_click", "1");
    }

    /**
     * 热门评论用户.
     */
    public void trackHotCommentUser() {
        sendEvent("interact", "hot_comment_user_click", "1");
    }

    /**
     * 关注埋点.
     */
    public void trackFollow() {
        sendEvent("relation", "follow_click", "1");
    }

    /**
     * 取消关注埋点.
     */
    public void trackUnfollow() {
        sendEvent("relation", "unfollow_click", "1");
    }

    /**
     * 点赞埋点.
     */
    public void trackLike() {
        sendEvent("interact", "like_click", "1");
    }

    /**
     * 点击头像埋点.
     *
     * @param timelineItemResp 单个贴子
     * @param isJump 本次点击是否不用头像跳转至直播间
     */
    public void trackUserClick(TimelineItemResp timelineItemResp, boolean isJump) {

        // The argument supplies only the login and room details for the extra map; the event's
        // data map still comes from the post set by setTimelineItem.
        if (timelineItemResp == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();

        // When isJump is true, goto_living is 0 without looking at the room. Otherwise goto_living
        // is 1, with the living_room id, only when the author's room status is 4. When the
        // argument has no login data the map stays empty and only the shared data is sent.
        if (isJump) {
            //非跳转至直播间
            map.put("goto_living", "0");
        } else {
            DataLogin dataLogin = timelineItemResp.getDataLogin();
            if (dataLogin != null) {
                DataLiveRoomInfo liveRoomInfo = dataLogin.getRoomResp();
                if (liveRoomInfo != null) {
                    //有直播间信息
                    if (liveRoomInfo.getStatus() == 4) {
                        //正在直播，直播间id，是否跳转直播
                        map.put("living_room", String.valueOf(liveRoomInfo.getId()));
                        map.put("goto_living", "1");
                    } else {
                        //非直播状态
                        map.put("goto_living", "0");
                    }
                } else {
                    //无直播间信息
                    map.put("goto_living", "0");
                }
            }
        }

        sendEventWithExtra("consume", "content_user_click", "1", map);
    }

    /**
     * 更多埋点.
     */
    public void trackMore() {
        sendEvent("default", "more_click", "1");
    }

    /**
     * Labels are added only for comment_click and like_click. The group comes from the tag id,
     * else from a positive groupId; for example, with no tag and groupId 12 the group is "12". The
     * user is added only for a positive author uid, and living_room only for business type 1 with
     * room data.
     */
    private void sendEvent(String topic, String key, String eventLabel) {
        if (timelineItem == null) {
            return;
        }

        HashMap<String, String> extra = new HashMap<>();
        extra.put("dynamic", String.valueOf(timelineItem.getContentId()));
        extra.put("biz_type", String.valueOf(timelineItem.getBizType()));

        // 评论和点赞时添加标签
        if (key.equals("comment_click") || key.equals("like_click")) {
            extra.put("labels", timelineItem.getLabels());
        }

        if (timelineItem.getTagResp() != null) {
            extra.put("group", String.valueOf(timelineItem.getTagResp().getId()));
        } else if (groupId > 0) {
            extra.put("group", String.valueOf(groupId));
        }

        if (timelineItem.getAuthorUid() > 0) {
            extra.put("user", String.valueOf(timelineItem.getAuthorUid()));
        }

        if (timelineItem.getBizType() == 1 && timelineItem.getRoomResp() != null) {
            extra.put("living_room", String.valueOf(timelineItem.getRoomResp().getId()));
        }

        AnalyticsManager.getInstance()
                .builder(topic, key)
                .setCurrentPageId(getUxaPageId())
                .setSourcePageId(getSourcePageId())
                .setEventLabel(eventLabel)
                .setDataMap(extra)
                .commit();
    }

    /**
     * Unlike sendEvent, this always adds labels and never adds living_room. The caller's map goes
     * to setExtraMap, kept apart from the data map, and only when it is non-null.
     */
    private void sendEventWithExtra(String topic, String key, String eventLabel, HashMap<String, String> map) {
        if (timelineItem == null) {
            return;
        }

        HashMap<String, String> extra = new HashMap<>();
        extra.put("dynamic", String.valueOf(timelineItem.getContentId()));
        extra.put("biz_type", String.valueOf(timelineItem.getBizType()));

        extra.put("labels", timelineItem.getLabels());

        if (timelineItem.getTagResp() != null) {
            extra.put("group", String.valueOf(timelineItem.getTagResp().getId()));
        } else if (groupId > 0) {
            extra.put("group", String.valueOf(groupId));
        }

        if (timelineItem.getAuthorUid() > 0) {
            extra.put("user", String.valueOf(timelineItem.getAuthorUid()));
        }

        AnalyticsManager.EventBuilder eventBuilder = AnalyticsManager.getInstance()
                .builder(topic, key);
        if (null != map) {
            eventBuilder.setExtraMap(map);
        }
        eventBuilder.setCurrentPageId(getUxaPageId())
                .setSourcePageId(getSourcePageId())
                .setEventLabel(eventLabel)
                .setDataMap(extra)
                .commit();
    }

    /**
     * This alias and each one below forward unchanged to a track method above.
     */
    public void trackContentClick() {
        trackContentInfoClick();
    }

    public void trackShareClick() {
        trackShare();
    }

    public void trackCommentClick() {
        trackComment();
    }

    public void trackHotCommentClick() {
        trackHotComment();
    }

    public void trackHotCommentUserClick() {
        trackHotCommentUser();
    }

    public void trackLikeSelected() {
        trackLike();
    }

    public void trackLikeUnselected() {
        trackCancelLike();
    }

    public void trackMoreClick() {
        trackMore();
    }
}
