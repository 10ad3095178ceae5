/*
 * Holds the event-name strings handed to the analytics manager, plus one helper that sends an
 * event. Callers pick a constant as the event and a page name. record attaches the tapped group's
 * id and sends everything in one builder chain, so nothing is kept between calls.
 */
package com.solrino.video.analytics2;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataGroupInfo;

import java.util.HashMap;

public class AnalyticsEvent2 {
    //首页视频流展示
    public static final String INDEX_VIDEO_SHOW = "index_video_show";
    //取消点赞
    public static final String CANCEL_LIKE_VIDEO = "cancel_like_video";
    //视频创作-发布视频
    public static final String CLICK_PUBLISH_VIDEO = "click_publish_video";
    //视频创作-发布图片
    public static final String CLICK_PUBLISH_IMAGE = "click_publish_image";
    public static final String CLICK_PUBLISH_PIA_VIDEO = "click_publish_pia_video";

    //直播间直播中
    public static final String CLICK_LIVE_ROOM_LIVING = "click_live_room_living";
    public static final String DISTRIBUTE_LIVE_ROOM_LIVING = "distribute_live_room_living";
    // 播放视频
    public static final String PLAY_VIDEO = "play_video";
    // 停止视频
    public static final String STOP_VIDEO = "stop_video";
    //点击视频作者头像
    public static final String CLICK_VIDEO_USERHEAD = "click_video_userhead";
    //视频点击次数
    public static final String FEEDING_CLICK = "feeding_click";

    public static final String SHOW_LIVE_ROOM_LIVING = "show_live_room_living";


    //视频横屏展现
    public static final String VIDEO_FULLSCREEN_HORIZONTAL_SHOW = "video_fullscreen_horizontal_show";
    public static final String VIDEO_FULLSCREEN_VERTICAL_SHOW = "video_fullscreen_vertical_show";
    //横屏全屏翻转按钮点击
    public static final String HORIZONTAL_FULLSCREEN_OVERTURN_CLICK = "horizontal_fullscreen_overturn_click";
    //横屏全屏自动翻转
    public static final String HORIZONTAL_FULLSCREEN_OVERTURN_AUTOM = "horizontal_fullscreen_overturn_autom";

    /**
     * 发布弹窗展示
     */
    public static final String CONTENT_POST_PAGE_SHOW = "content_post_page_show";

    /**
     * 点击完成按钮发布
     */
    public static final String POST_FINISH_REQUEST = "post_finish_request";
    /**
     * 点击完成按钮次数
     */
    public static final String POST_FINISH_CLICK = "post_finish_click";

    /** Reports the event on the page for a group the user tapped. */
    public static void record(String event, String pageName, DataGroupInfo group) {
        // The group must be non-null, because its id is read with no check. The id is sent as text
        // under the key "group".
        HashMap<String, String> extras = new HashMap<>();
        extras.put("group", String.valueOf(group.getId()));
        // Every event sent through this helper goes under the "default" category, with the page
        // name as its page id.
        AnalyticsManager.getInstance().builder("default", event)
                .setPageId(pageName)
                .setExtras(extras)
                .send();
    }
}
