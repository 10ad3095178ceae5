package com.solrino.novel.analytics;

/**
 * EventNames
 * Description:所有事件名称的统一管理。
 */
public class EventNames {

    /**
     * Names for reading-page clicks on novels start with click_novel_read and those for
     * picture-text reading with click_avg_read.
     */
    public static final String NOVEL_READ_SUSPENSION_COLLECT_NOVEL = "click_novel_read_suspension_collect_novel";//点击小说阅读悬浮收藏按钮
    public static final String AVG_READ_SUSPENSION_COLLECT_NOVEL = "click_avg_read_suspension_collect_novel";//点击图文阅读悬浮收藏按钮
    public static final String NOVEL_READ_BOTTOM_REWARD = "click_novel_read_bottom_reward";//点击小说阅读底部打赏按钮
    public static final String NOVEL_READ_LIVE_ROOM_AD = "click_novel_read_live_room_ad";//点击小说阅读直播间广告
    public static final String NOVEL_READ_LIVE_ROOM_AD_SHOW = "novel_read_live_room_ad_show";//展示小说阅读直播间广告
    public static final String NOVEL_READ_BOTTOM_FOLLOW = "click_novel_read_bottom_follow";//点击小说阅读关注按钮
    public static final String NOVEL_READ_BOTTOM_UNFOLLOW = "click_novel_read_bottom_unfollow";//点击小说阅读取消关注按钮
    public static final String AVG_READ_REWARD = "click_avg_read_reward";//点击图文阅读打赏按钮
    public static final String AVG_READ_SHARE = "click_avg_read_share";//点击图文阅读分享按钮
    public static final String AVG_READ_MORE = "click_avg_read_more";//点击图文阅读更多按钮
    public static final String AVG_READ_MORE_AVG_SAVE = "click_avg_read_more_avg_save";//点击图文阅读存档按钮
    public static final String AVG_READ_MORE_AVG_LOAD = "click_avg_read_more_avg_load";//点击图文阅读读档按钮
    public static final String AVG_READ_MORE_AVG_DETAIL = "click_avg_read_more_avg_detail";//点击图文阅读详情按钮
    public static final String AVG_READ_MORE_AVG_COMMENT = "click_avg_read_more_avg_comment";//点击图文阅读评论按钮
    public static final String AVG_READ_MORE_COLLECT_AVG = "click_avg_read_more_collect_avg";//点击图文阅读收藏该作按钮
    public static final String AVG_READ_MORE_CANCELCOLLECT_AVG = "click_avg_read_more_cancelcollect_avg";//点击图文阅读取消收藏该作按钮
    public static final String AVG_READ_MORE_SHOP_AVG = "click_avg_read_more_shop_avg";//点击图文阅读商城按钮
    public static final String AVG_READ_MORE_AVG_REREAD = "click_avg_read_more_avg_reread";//点击图文阅读重读按钮
    public static final String AVG_READ_MORE_ENDING_COLLECTION = "click_avg_read_more_ending_collection";//点击图文阅读结局收集按钮
    public static final String AVG_READ_MORE_GIFT_EFFECTS_ON = "click_avg_read_more_gift_effects_on";//点击图文阅读开启礼物特效按钮
    public static final String AVG_READ_MORE_GIFT_EFFECTS_OFF = "click_avg_read_more_gift_effects_off";//点击图文阅读关闭礼物特效按钮
    public static final String AVG_READ_MORE_AVG_READHABIT_MANUAL = "click_avg_read_more_avg_readhabit_manual";//点击图文阅读在阅读设置里点击【手动点击】
    public static final String AVG_READ_MORE_AVG_READHABIT_AUTOMATIC = "click_avg_read_more_avg_readhabit_automatic";//点击图文在阅读设置里点击【自动阅读】
    /**
     * Names without the click prefix record a display, not a tap.
     */
    public static final String AVG_READ_LIVE_ROOM_AD_SHOW = "avg_read_live_room_ad_show";//展示查看直播房间广告(图文)
    public static final String CLICK_AVG_READ_LIVE_ROOM_AD = "click_avg_read_live_room_ad";//点击查看直播房间广告(图文)
    public static final String AVG_DETAIL_SHOW = "avg_detail_show";//图文详情页展示
    public static final String CLICK_PUBLISH_NOVEL_CHAPTER = "click_publish_novel_chapter";//点击发布小说章节按钮
    /**
     * These differ from the more-menu variants above only by leaving out "more".
     */
    public static final String CLICK_AVG_READ_READHABIT_MANUAL = "click_avg_read_readhabit_manual";//点击图文阅读设置手动点击按钮
    public static final String CLICK_AVG_READ_READHABIT_AUTOMATIC = "click_avg_read_readhabit_automatic";//点击图文阅读设置自动阅读按钮

    //会员
    public static final String AD_FREE_ONE_HOUR_CLICK = "ad_free_one_hour_click";
    public static final String MEMBER_FREE_AD_CLICK = "member_free_ad_click";
    public static final String MEMBER_SHOW = "member_show";

    /**
     * Requests, responses, shows, clicks and dislikes of ads each get their own event.
     */
    public static final String OCEANENGINE_LOADAD= "oceanengine_loadad";//广告请求
    public static final String OCEANENGINE_LOADAD_RETURNS= "oceanengine_loadad_returns";//广告请求回包
    public static final String OCEANENGINE_ADSHOW= "oceanengine_adshow";//广告展示
    public static final String OCEANENGINE_AD_CLICK= "oceanengine_ad_click";//广告点击
    public static final String OCEANENGINE_AD_DISLIKE_CLICK= "oceanengine_ad_dislike_click";//广告不喜欢按钮点击

    public static final String REWARD_GIFT = "reward_gift";

    //书籍推荐弹窗
    public static final String RECOMMEND_WINDOW_OFF_CLICK = "recommend_window_off_click";
    public static final String RECOMMEND_WINDOW_COLLECTION_CLICK = "recommend_window_collection_click";
    public static final String RECOMMEND_WINDOW_NOVEL_CLICK = "recommend_window_novel_click";
    public static final String RECOMMEND_WINDOW_SHOW = "recommend_window_show";

    //章节阅读推荐
    public static final String RECOMMEND_CHAPTER_NOVEL_SHOW = "recommend_chapter_novel_show";
    public static final String RECOMMEND_CHAPTER_CHANGE_CLICK = "recommend_chapter_change_click";
    public static final String RECOMMEND_CHAPTER_NOVEL_CLICK = "recommend_chapter_novel_click";

    public static final String NOVEL_DETAIL_SHOW = "novel_detail_show";
    public static final String CLICK_NOVEL_DETAIL_SHARE = "click_novel_detail_share";
    public static final String CLICK_AVG_DETAIL_SHARE = "click_avg_detail_share";
    public static final String CLICK_AVG_DETAIL_REWARD = "click_avg_detail_reward";
    public static final String CLICK_NOVEL_DETAIL_REWARD = "click_novel_detail_reward";
    /**
     * The trailing 0 is part of the reported name and must be kept.
     */
    public static final String CLICK_AVG_DETAIL_COLLECT_NOVEL_0 = "click_avg_detail_collect_novel_0";
    public static final String CLICK_AVG_DETAIL_CANCELCOLLECT_NOVEL_0 = "click_avg_detail_cancelcollect_novel_0";
    public static final String CLICK_NOVEL_DETAIL_COLLECT_NOVEL_0 = "click_novel_detail_collect_novel_0";
    public static final String CLICK_NOVEL_DETAIL_CANCELCOLLECT_NOVEL_0 = "click_novel_detail_cancelcollect_novel_0";
    public static final String CLICK_NOVEL_DETAIL_AUTHOR_PORTRAIT = "click_novel_detail_author_portrait";
    public static final String CLICK_AVG_DETAIL_AUTHOR_PORTRAIT = "click_avg_detail_author_portrait";
    public static final String CLICK_NOVEL_DETAIL_FOLLOW = "click_novel_detail_follow";
    public static final String CLICK_NOVEL_DETAIL_UNFOLLOW = "click_novel_detail_unfollow";
    public static final String CLICK_AVG_DETAIL_FOLLOW = "click_avg_detail_follow";
    public static final String CLICK_AVG_DETAIL_UNFOLLOW = "click_avg_detail_unfollow";
    public static final String CLICK_AVG_DETAIL_REWARD_LIST = "click_avg_detail_reward_list";
    public static final String CLICK_NOVEL_DETAIL_REWARD_LIST = "click_novel_detail_reward_list";
    public static final String CLICK_AVG_DETAIL_AUTHOR_PORTRAIT_LIVE_ROOM_AD = "click_avg_detail_author_portrait_live_room_ad";
    public static final String CLICK_NOVEL_DETAIL_AUTHOR_PORTRAIT_LIVE_ROOM_AD = "click_novel_detail_author_portrait_live_room_ad";
    public static final String CLICK_AVG_DETAIL_LIVE_ROOM_AD = "click_avg_detail_live_room_ad";
    public static final String CLICK_NOVEL_DETAIL_LIVE_ROOM_AD = "click_novel_detail_live_room_ad";
    public static final String AVG_DETAIL_LIVE_ROOM_AD_SHOW = "avg_detail_live_room_ad_show";
    public static final String NOVEL_DETAIL_LIVE_ROOM_AD_SHOW = "novel_detail_live_room_ad_show";
    public static final String CLICK_NOVEL_DETAIL_CONTENTS = "click_novel_detail_contents";
    /**
     * Reading habit events for the novel chapter page, apart from the picture-text ones.
     */
    public static final String CLICK_NOVEL_READ_CHAPTER_READHABIT_AUTOMATIC = "click_novel_read_chapter_readhabit_automatic";
    public static final String CLICK_NOVEL_READ_CHAPTER_READHABIT_SHOWALL = "click_novel_read_chapter_readhabit_showall";
    public static final String CLICK_PUBLISH_AVG_NOVEL_CHAPTERS = "click_publish_avg_novel_chapters";

    public static final String NOVEL_READ = "novel_read";
    public static final String NOVEL_READ_BACK = "novel_read_back";

    //广告事件
    public static final String READ_POPDL_SHOW = "read_popdl_show";
    public static final String READ_POPDL_CLICK = "read_popdl_click";
    public static final String READ_SUSDL_SHOW = "read_susdl_show";
    public static final String READ_SUSDL_CLICK = "read_susdl_click";
    public static final String WRITE_POPDL_SHOW = "write_popdl_show";
    public static final String WRITE_POPDL_CLICK = "write_popdl_click";

    /**
     * Reading progress event; the dialog counts in EventParams can go with it.
     */
    public static final String READ_NOVEL_PROGRESS =  "read_novel_progress";//阅读进度

    /**
     * Collect and cancel events, also sent from the library list.
     */
    public static final String YOUDU_COLLECTNOVEL = "youdu_collectnovel";//收藏书籍
    public static final String YOUDU_CANCELCOLLECTNOVEL = "youdu_cancelcollectnovel";//取消收藏书籍

    public static final String CLICK_NOVEL_LISTNOVELS = "click_novel_listnovels"; //点击书籍列表中的书籍
    public static final String CLICK_NOVEL_READ_SHARE = "click_novel_read_share"; //点击小说阅读分享按钮
    public static final String CLICK_NOVEL_READ_MORE = "click_novel_read_more"; //点击小说阅读更多按钮
    public static final String CLICK_NOVEL_READ_MORE_NOVEL_CHAPTER = "click_novel_read_more_novel_chapter"; //点击小说阅读目录按钮
    public static final String CLICK_NOVEL_READ_MORE_CHAPTER_COMMENT = "click_novel_read_more_chapter_comment"; //点击小说阅读评论按钮
    public static final String CLICK_NOVEL_READ_MORE_REWARD = "click_novel_read_more_reward"; //点击小说阅读打赏按钮
    public static final String CLICK_NOVEL_READ_MORE_CHAPTER_REREAD = "click_novel_read_more_chapter_reread"; //点击小说阅读重读本章按钮
    public static final String CLICK_NOVEL_READ_MORE_GIFT_EFFECTS_OFF = "click_novel_read_more_gift_effects_off"; //点击小说阅读关闭礼物特效按钮
    public static final String CLICK_NOVEL_READ_MORE_GIFT_EFFECTS_ON = "click_novel_read_more_gift_effects_on"; //点击小说阅读开启礼物特效按钮
    public static final String CLICK_NOVEL_READ_MORE_COLLECT_NOVEL = "click_novel_read_more_collect_novel"; //点击小说阅读收藏按钮
    public static final String CLICK_NOVEL_READ_MORE_CANCELCOLLECT_NOVEL = "click_novel_read_more_cancelcollect_novel"; //点击小说阅读取消收藏按钮
    public static final String CLICK_NOVEL_READ_BOTTOM_COLLECT_NOVEL = "click_novel_read_bottom_collect_novel"; //点击小说阅读底部收藏按钮
    public static final String CLICK_NOVEL_READ_BOTTOM_CANCELCOLLECT_NOVEL = "click_novel_read_bottom_cancelcollect_novel"; //点击小说阅读底部取消收藏按钮
}
