/*
 * Holds the page-name strings attached to radio statistics reports.
 */
package com.solrino.radio.stat;

public class RadioStatPages {
    /**
     * The detail and playing values equal the page constants in RadioStatEvents.
     */
    public static final String PAGE_RADIO_DRAMA_LIST = "radio_drama_list";//广播列表

    /***********************************剧集详情埋点************************************/
    public static final String PAGE_RADIO_PLAY_DETAIL = "radio_play_detail";//剧集详情
    public static final String PAGE_RADIO_PLAY_PLAYING = "radio_play_playing";//播放页
    public static final String PAGE_CV_LIST = "cv_list";//主播列表页

    /***********************************时光列表埋点************************************/
    public static final String PAGE_RECOMMEND_TIMELIST_DETAILS = "recommend_timelist_details";//专辑合辑列表
    public static final String PAGE_RECOMMEND_GENRE = "recommend_genre";//时光主列表面

}
