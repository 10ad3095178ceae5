/*
 * Holds the event-name strings sent with radio statistics reports. They cover playback link timing
 * and results, exposure and clicks on the drama detail and play pages, time-list and
 * recommendation exposure, and arrival at radio screens from outside the app.
 */
package com.solrino.radio.stat;

public class RadioStatEvents {

    //上报速度与结果
    public static final String GET_PLAY_INFO = "get_play_info";//获取播放链接速度
    /**
     * Together with GET_PLAY_INFO, this times the two steps of getting a playback link ready.
     */
    public static final String SET_PLAY_INFO = "set_play_info";//设置播放链接速度
    public static final String PLAY_RESULT = "play_result";//播放结果（同包名播放器，网络错误，播放完毕）
    public static final String SEEK_PLAYER = "seek_player";//拖动不加载上报
    public static final String PLAY_COMPLETE_CHANGE_RADIO = "play_complete_change_radio";//播放完毕切换下一个电台

    /***********************************剧集详情埋点************************************/
    //曝光
    public static final String RADIO_PLAY_DETAIL_SHOW = "radio_play_detail_show";//剧集详情页曝光（播放页曝光）
    /**
     * Exposure events: each is sent when its page is shown.
     */
    public static final String RADIO_PLAY_PLAYING_SHOW = "radio_play_playing_show";//播放页曝光
    //点击
    public static final String CV_USERHEAD_CLICK = "cv_userhead_click";//主播头像点击
    public static final String CV_LIVING_CARD_CLICK = "cv_living_card_click";//主播直播间卡片
    public static final String COLLECT_CLICK = "collect_click";//收藏按钮
    public static final String UNCOLLECT_CLICK = "uncollect_click";//取消收藏按钮
    public static final String DOWNLOAD_CLICK = "download_click";//下载按钮
    public static final String CV_LIST_SHOW = "cv_list_show";//主播列表页PV
    public static final String RADIO_PLAY_DETAIL_CLICK = "radio_play_detail_click";//剧集详情页面点击
    public static final String PUBLISHER_USERHEAD_CLICK = "publisher_userhead_click";//发布者头像点击
    public static final String RADIO_PLAY_LIVEZONE = "radio_play_livezone";//播放页直播区

    /**********************************剧集详情业务参数************************************/
    public static final String RADIO_PLAY_DETAIL_PAGE = "radio_play_detail";//剧集详情页面
    /**
     * These values match PAGE_RADIO_PLAY_DETAIL and PAGE_RADIO_PLAY_PLAYING in RadioStatPages
     * string for string.
     */
    public static final String RADIO_PLAY_PLAYING_PAGE = "radio_play_playing";//播放页面


    /***********************************时光列表埋点************************************/
    public static final String CLICK_RADIOPLAY_SHARE = "click_radioplay_share";//分享
    public static final String CLICK_RADIOPLAY = "click_radioplay";//专听合辑
    public static final String RECOMMEND_TIMELIST_DETAILS_SHOW = "recommend_timelist_details_show";//列表曝光
    public static final String RECOMMEND_GENRE_SHOW = "recommend_genre_show";//时光主列表曝光

    /**
     * Counts how often radio dramas are shown in the recommendation scene.
     */
    public static final String INDEX_RECOMMEND_LIST_SHOW = "index_recommend_list_show";//推荐场景下广播剧的展示次数。
    public static final String RADIOPLAY_LIST_SHOW = "radioplay_list_show";//点击唯一


    /**
     * One event per outside entry point, such as an external link, an update notice or the lock
     * screen, so reports can tell how the user arrived.
     */
    public static final String CLICK_RADIO_INDETAIL = "click_radio_indetail";//站外进入专辑详情页
    public static final String CLICK_RADIO_INPLAY = "click_radio_inplay";//站外进入广播剧播放页
    public static final String CLICK_RADIO_INNOTIFY = "click_radio_innotify";//专辑更新提醒
    public static final String CLICK_RADIO_INLOCK = "click_radio_inlock";//锁屏提示
    public static final String CLICK_RADIO_INDIRECTORY = "click_radio_indirectory";//站外进入章节列表
    public static final String CLICK_RADIO_INSCHEMA = "click_radio_inschema";//唤起伏羲引导
    public static final String CLICK_RADIO_INFOX = "click_radio_infox";//会员引导领取码
}
