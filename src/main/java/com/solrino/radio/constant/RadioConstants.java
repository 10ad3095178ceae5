package com.solrino.radio.constant;

/**
 * Shared keys and codes for the radio drama pages. The string values are sent as analytics types
 * and page ids, so changing one changes what gets reported.
 */
public interface RadioConstants {

    /**
     * Sent as the analytics type of the genre page show event in RadioCategoryTabActivity.
     */
    String GENRE_SHOW_TYPE = "7";

    /**
     * Sent as radioplay_click_type in the extras of a drama click on the genre list.
     */
    String GENRE_CLICK_TYPE = "8";

    // 推荐分类流派
    String PAGE_INDEX_RECOMMEND = "index_recommend";

    // 按流派展示
    String PAGE_RECOMMEND_GENRE = "recommend_genre";

    // 广播剧详情
    String PAGE_RADIOPLAY_LIST = "radioplay_list";

    /**
     * 内容类型: 音频
     */
    int CONTENT_TYPE_AUDIO = 0;

    /**
     * 内容类型: 视频
     */
    int CONTENT_TYPE_VIDEO = 1;

    /**
     * 单集
     */
    int SET_TYPE_SINGLE = 1;

    /**
     * 全集
     */
    int SET_TYPE_ALL = 2;


    /**
     * 分集
     */
    int SET_TYPE_PART = 3;

    /**
     * 广播剧呈现类型: 详情顶部专辑
     */
    int DRAMA_STYLE_DETAIL_ALBUM = 1;
    /**
     * 广播剧呈现类型: 列表卡片
     */
    int DRAMA_STYLE_LIST_CARD = 2;

    /**
     * 广播剧呈现类型: 圈子的关联类型
     */
    int DRAMA_STYLE_GROUP_RELATION = 3;

    /**
     * 广播剧呈现类型: 个人中心列表卡片
     */
    int DRAMA_STYLE_PERSONAL_CARD = 4;

    /**
     * 广播剧呈现类型: 听一听列表卡片
     */
    int DRAMA_STYLE_LISTEN_CARD = 5;

    /**
     * 完本状态: 未完结
     */
    int END_STATUS_UNFINISHED = 0;

    /**
     * 完本状态: 已完结
     */
    int END_STATUS_FINISHED = 1;

    /**
     * 炫酷角标: 逛一逛标记
     */
    int MARK_BROWSE = 1;

    /**
     * 炫酷角标: 热播标记
     */
    int MARK_HOT = 2;

    /**
     * 付费关联：付费
     */
    int PAY_TYPE_PAID = 1;

    /**
     * 付费关联：免费
     */
    int PAY_TYPE_FREE = 2;

    /**
     * 按最新上架排序
     */
    int SORT_NEWEST_ONLINE = -1;

    /**
     * 按最新更新排序
     */
    int SORT_LATEST_UPDATE = 0;

    /**
     * 按最多点赞排序
     */
    int SORT_MOST_LIKED = 1;

    /**
     * 按最热播放排序
     */
    int SORT_HOTTEST = 2;

    /**
     * 按最新付费排序
     */
    int SORT_LATEST_PAID = 3;

    /**
     * 上一页传过来的参数
     */
    String KEY_CLICK_SOURCE = "clickSource";
    /**
     * Readers look extras up by this exact string, so renaming the value breaks callers that still
     * use the old one.
     */
    String KEY_IS_NEXT = "isNext";

    /* 广播剧和有声书从设备通知栏到播放器界面 */
    String SOURCE_NOTIFICATION_BAR = "notification_bar";


    /* 听一听播放页来源 */
    String SOURCE_RADIO_FRAGMENT = "Android_RadioFragment";

    /** 来电不播了时间 */
    int INCOMING_CALL_DELAY = 200;

    /* 广播剧和有声书一级页面皮肤checkItem */
    int SKIN_CHECK_ITEM_FIRST_LEVEL = 12010;

    /* 广播剧和有声书二级页面皮肤checkItem */
    int SKIN_CHECK_ITEM_SECOND_LEVEL = 12011;

    /* 不显示广播剧和有声书免费专享tip */
    int SP_HIDE_FREE_TIP = 12005;

    /** sharePreference 广播剧上报埋点参数 */
    int SP_RADIO_REPORT_PARAMS = 12001;

    /** sharePreference 有声书上报埋点参数 */
    int SP_AUDIO_BOOK_REPORT_PARAMS = 12002;

    /** sharePreference 广播剧和有声书播放页埋点参数 */
    int SP_PLAYER_REPORT_PARAMS = 12003;

    /** sharePreference 切换账号后广播剧和有声书播放页埋点参数上报 */
    int SP_SWITCH_ACCOUNT_REPORT_PARAMS = 12004;
}
