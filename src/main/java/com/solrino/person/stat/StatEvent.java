/*
 * Event name strings for the person module's statistics: page shows, profile page clicks, clicks
 * on the search home and search results, daily tasks, profile edit fields and their saves, and the
 * gift map. The values are lower snake case, except two that end in upper-case CD. Because Java
 * string comparison is case-sensitive, any match against a value must use that exact case.
 */
package com.solrino.person.stat;

/**
 * person模块的event常量定义类
 */

public class StatEvent {

    /**
     * Pairs with PROFILE_VISIT_SHOW below: this one is for the owner viewing their own profile,
     * and that one is for a visitor.
     */
    public static final String PROFILE_HOST_SHOW = "profile_host_show";// 主人态个人中心展示
    public static final String CLICK_SEARCH_HOTWORD = "click_search_hotword";// 点击搜索热词
    public static final String SEARCH_SHOW = "search_show";// 搜索结果页展示
    public static final String CLICK_SEARCH_BUTTON = "click_search_button";// 点击搜索按钮
    /**
     * Search result clicks come in pairs of an item and a "more" entry for the same section, such
     * as live room with MORELIVE and group with MOREGROUP. The user item uses CLICK_USER_HEAD,
     * whose value has no search_result prefix.
     */
    public static final String CLICK_SEARCH_RESULT_LIVE = "click_search_result_live";// 搜索结果的直播间
    public static final String CLICK_SEARCH_RESULT_MORELIVE = "click_search_result_morelive";// 搜索结果“更多直播间”
    public static final String CLICK_SEARCH_RESULT_GROUP = "click_search_result_group";// 搜索结果的群
    public static final String CLICK_SEARCH_RESULT_MOREGROUP = "click_search_result_moregroup";// 搜索结果--“更多群”
    public static final String CLICK_USER_HEAD = "click_user_head";// 搜索结果--用户头像
    public static final String CLICK_SEARCH_RESULT_MOREUSER = "click_search_result_moreuser";// 搜索结果--“更多用户”
    /**
     * The radio play, CD, novel and video play result clicks have no "more" counterpart here.
     */
    public static final String CLICK_SEARCH_RESULT_RADIOPLAY = "click_search_result_radioplay";// 搜索结果--广播剧
    /**
     * Unlike the values around it, this value ends in upper-case CD; CLICK_SEARCH_RECOMMEND_CD
     * does the same.
     */
    public static final String CLICK_SEARCH_RESULT_CD = "click_search_result_CD";// 搜索结果--CD
    public static final String CLICK_SEARCH_RESULT_NOVEL = "click_search_result_novel";// 搜索结果--小说
    public static final String CLICK_SEARCH_RESULT_VIDEOPLAY = "click_search_result_videoplay";// 搜索结果--视频剧
    /**
     * From here on, each result tab has two events: one for the tab itself and one for an item
     * inside it, for example CLICK_SEARCH_RESULT_USERTAB and then CLICK_USERTAB_USER.
     */
    public static final String CLICK_SEARCH_RESULT_USERTAB = "click_search_result_usertab";// 搜索结果模块（用户TAB）
    public static final String CLICK_USERTAB_USER = "click_usertab_user";// 搜索结果模块（用户TAB-用户）
    public static final String CLICK_SEARCH_RESULT_GROUPTAB = "click_search_result_grouptab";// 搜索结果模块（群组TAB）
    public static final String CLICK_GROUPTAB_GROUP = "click_grouptab_group";// 搜索结果模块（群组TAB-群组）
    public static final String CLICK_SEARCH_RESULT_LIVETAB = "click_search_result_livetab";// 搜索结果页的（直播间TAB）
    public static final String CLICK_LIVETAB_LIVE = "click_livetab_live";// 搜索结果页的（直播间TAB-直播间）
    public static final String CLICK_SEARCH_RESULT_RADIOTAB = "click_search_result_radiotab";// 搜索结果页的（广播剧TAB）
    public static final String CLICK_RADIOTAB_RADIO = "click_radiotab_radio";// 搜索结果页的（广播剧TAB-广播剧）
    /**
     * The CD tab is named album in both its constants and its values, while the CD result item
     * above uses CD.
     */
    public static final String CLICK_SEARCH_RESULT_ALBUMTAB = "click_search_result_albumtab";// 搜索结果页的（CD TAB）
    public static final String CLICK_ALBUMTAB_ALBUM = "click_albumtab_album";// 搜索结果页的（CD TAB-CD）
    public static final String CLICK_SEARCH_RESULT_NOVELTAB = "click_search_result_noveltab";// 搜索结果页的（小说TAB）
    public static final String CLICK_NOVELTAB_NOVEL = "click_noveltab_novel";// 搜索结果页的（小说TAB-小说）
    public static final String CLICK_DAILYTASK = "click_dailytask";// 点击每日任务
    public static final String CLICK_DAILYTASK_REWARD = "click_dailytask_reward";// 领取每日任务奖励
    public static final String PROFILE_VISIT_SHOW = "profile_visit_show";// 客人态个人中心展示
    public static final String CLICK_MEMBER_ICON = "click_member_icon";// 点击会员图标
    public static final String CLICK_EDIT_INFO = "click_edit_info";// 点击编辑资料
    public static final String CLICK_LEFT_GOLD = "click_left_gold";// 点击带走个数
    public static final String CLICK_TOTAL_DIAMOND = "click_total_diamond";// 点击累计送出
    public static final String CLICK_GUARD_RANK = "click_guard_rank";// 点击守护排名
    public static final String CLICK_GUARD_GROUP = "click_guard_group";// 点击守护群
    public static final String CLICK_HISTORICAL_RECORD = "click_historical_record";// 点击历史记录
    public static final String CLICK_PROFILE_USERHEAD = "click_profile_userhead";// 点击用户头像
    /**
     * The six edit-field clicks use the user_setting prefix, while their save events, starting at
     * CLICK_EDIT_USER_INFO_CHARACTER_MYTITLE_SAVE, use edit_user_info. Both groups list the fields
     * in the same order.
     */
    public static final String CLICK_USER_SETTING_CHARACTER_MYTITLE = "click_user_setting_character_mytitle";// 点击编辑个人资料-个人介绍
    public static final String CLICK_USER_SETTING_CHARACTER_MYVOICE = "click_user_setting_character_myvoice";// 点击编辑个人资料-我的声音
    public static final String CLICK_USER_SETTING_CHARACTER_MAKEFRIENDS = "click_user_setting_character_makefriends";// 点击编辑个人资料-交朋友
    public static final String CLICK_USER_SETTING_CHARACTER_FIRST_DAILYLIFE = "click_user_setting_character_first_dailylife";// 点击编辑个人资料-第一条日常
    public static final String CLICK_USER_SETTING_CHARACTER_SECOND_DAILYLIFE = "click_user_setting_character_second_dailylife";// 点击编辑个人资料-第二条日常
    public static final String CLICK_USER_SETTING_CHARACTER_THIRD_DAILYLIFE = "click_user_setting_character_third_dailylife";// 点击编辑个人资料-第三条日常
    /**
     * Four of these list show events are a PageNames value with _show added: my and his
     * collection, purchase, and visit history. For example, my_collection_list becomes
     * my_collection_list_show.
     */
    public static final String MY_WORK_LIST_SHOW = "my_work_list_show";// 我的作品页面展示
    public static final String HIS_WORK_LIST_SHOW = "his_work_list_show";// TA的作品
    public static final String MY_COLLECTION_LIST_SHOW = "my_collection_list_show";// 我的收藏
    public static final String HIS_COLLECTION_LIST_SHOW = "his_collection_list_show";// TA的收藏
    public static final String MY_PURCHASE_LIST_SHOW = "my_purchase_list_show";// 我的购买
    public static final String MY_VISIT_HISTORY_LIST_SHOW = "my_visit_history_list_show";// 我的足迹
    public static final String MY_DOWNLOAD_LIS_SHOW = "my_download_lis_show";// 我的下载
    public static final String CLICK_EDIT_USER_INFO_CHARACTER_MYTITLE_SAVE = "click_edit_user_info_character_mytitle_save";// 个人介绍-点击保存
    public static final String CLICK_EDIT_USER_INFO_CHARACTER_MYVOICE_SAVE = "click_edit_user_info_character_myvoice_save";// 我的声音-点击保存
    public static final String CLICK_EDIT_USER_INFO_CHARACTER_MAKEFRIENDS_SAVE = "click_edit_user_info_character_makefriends_save";// 交朋友-点击保存
    public static final String CLICK_EDIT_USER_INFO_CHARACTER_FIRST_DAILYLIFE_SAVE = "click_edit_user_info_character_first_dailylife_save";// 第一条日常-点击保存
    public static final String CLICK_EDIT_USER_INFO_CHARACTER_SECOND_DAILYLIFE_SAVE = "click_edit_user_info_character_second_dailylife_save";// 第二条日常-点击保存
    public static final String CLICK_EDIT_USER_INFO_CHARACTER_THIRD_DAILYLIFE_SAVE = "click_edit_user_info_character_third_dailylife_save";// 第三条日常-点击保存
    /**
     * Search home page events, as opposed to result page events: a hot group click and four
     * recommendation slots for live, novel, radio play and CD.
     */
    public static final String CLICK_SEARCH_HOTGROUP = "click_search_hotgroup";// 搜索首页热门群组点击
    public static final String CLICK_SEARCH_RECOMMEND_LIVE = "click_search_recommend_live";// 搜索首页推荐位——直播间推荐
    public static final String CLICK_SEARCH_RECOMMEND_NOVEL = "click_search_recommend_novel";// 搜索首页推荐位——小说推荐
    public static final String CLICK_SEARCH_RECOMMEND_RADIOPLAY = "click_search_recommend_radioplay";// 搜索首页推荐位——广播剧推荐
    public static final String CLICK_SEARCH_RECOMMEND_CD = "click_search_recommend_CD";// 搜索首页推荐位——CD推荐
    /**
     * The gift map entry, plus its give and light up actions; the map page itself is
     * PageNames.GIFTMAP_HOMEPAGE.
     */
    public static final String CLICK_GIFTMAP = "click_giftmap";// 礼物图鉴入口
    public static final String CLICK_GIFTMAP_GIVE = "click_giftmap_give";// 礼物图鉴-送出
    public static final String CLICK_GIFTMAP_LIGHTUP = "click_giftmap_lightup";// 礼物图鉴-点亮
    /**
     * Radio play entries into download and history, kept apart from the my-download and
     * my-visit-history list show events above.
     */
    public static final String CLICK_RADIO_INDOWNLOAD = "click_radio_indownload";// 广播剧进入下载
    public static final String CLICK_RADIO_INHISTORY = "click_radio_inhistory";// 广播剧进入历史记录

}
