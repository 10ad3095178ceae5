package com.solrino.novel.analytics;

/**
 * EventParams
 * Description:事件参数名称统一管理。
 */
public class EventParams {

    public static final String DIALOG = "dialog"; //对话位置
    public static final String TOTAL_DIALOG_NUM = "total_dialog_num"; //总共的对话数
    public static final String IS_FINISH_READ = "is_finish_read"; //是否读完
    public static final String LOCATION = "location"; //位置
    public static final String LIVE_AD_USER = "live_ad_user"; //直播间广告对应的用户
    public static final String NOVEL_LIST_TYPE = "novel_list_type"; //书籍列表类型
    /**
     * Status has no fixed meaning here; each event decides.
     */
    public static final String STATUS = "status";
    /**
     * Identifies which ad slot an ad event refers to.
     */
    public static final String OCEANENGINE_AD = "oceanengine_ad"; //广告位标识
}
