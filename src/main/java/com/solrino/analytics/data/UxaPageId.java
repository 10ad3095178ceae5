/*
 * Names app pages for analytics with string constants, so events tag their page with a shared
 * value rather than a retyped literal. The class has no state or methods. Most values are lower
 * snake_case, but ROLE_DETAIL_ACTIVITY, IP_DETAIL_ACTIVITY and NEW_TAGS_LIST_ACTIVITY hold
 * CamelCase class-style text. Some values also differ from their constant names, so anything that
 * matches pages must match the value. GROUP_CONSUMEFEED and GROUP_DISCOVERY hold the same string,
 * so an event tagged with either one cannot be told apart.
 */
package com.solrino.analytics.data;

/**
 * @Description UXA页面地址
 */

public class UxaPageId {
    /**
     * Value is splash, the constant name in lower case. Renaming the constant does not change what
     * is sent.
     */
    public static final String SPLASH = "splash";
    /**
     * 未知
     */
    public static final String COMMON_DEFAULT = "default";
    /**
     * 登录页
     */
    public static final String USER_LOGIN = "user_login";
    /**
     * 底部tab页
     */
    public static final String BOTTOM_TAB = "bottom_tab";
    /**
     * 协议h5, 资源类型:LINK
     */
    public static final String SCHEMA = "schema";
    /**
     * 主页RECOMMEND页面元素曝光
     */
    public static final String INDEX_RECOMMEND = "index_recommend";
    /**
     * 达人
     */
    public static final String LEVEL_HOST = "level_host";
    /**
     * 主页INDEX_RECOMMEND推荐详情页
     */
    public static final String INDEX_RECOMMEND_DETAILS = "index_recommend_details";
    /**
     * Index tab values share the index_ prefix. A filter on that prefix takes in these, HOME_FIND
     * and the visitor variants below.
     */
    public static final String INDEX_LIVE = "index_live";
    /**
     * 首页-通知
     */
    public static final String INDEX_NEWS = "index_news";
    /**
     * Follows the index_ prefix of the tab entries around it.
     */
    public static final String INDEX_FOLLOWED = "index_followed";
    public static final String INDEX_NOVEL = "index_novel";
    public static final String INDEX_COLLECTIONLIST = "index_collectionlist";
    /**
     * The name HOME_FIND does not match its value index_label_show. Logs and filters see only the
     * value, which still starts with index_.
     */
    public static final String HOME_FIND = "index_label_show";
    /*   游客   */
    public static final String INDEX_RECOMMEND_VISITOR = "index_recommend_visitor";

    /**
     * Visitor ids add _visitor to an index id. INDEX_LIVE_VISITOR pairs with INDEX_LIVE, but this
     * class has no plain index_group entry for INDEX_GROUP_VISITOR.
     */
    public static final String INDEX_LIVE_VISITOR = "index_live_visitor";
    public static final String INDEX_GROUP_VISITOR = "index_group_visitor";

    /**
     * Value member_right matches the constant name in lower case.
     */
    public static final String MEMBER_RIGHT = "member_right";
    /**
     * 官方通知
     */
    public static final String OFFICIAL_NOTICE = "official_notice";
    /**
     * 评论通知
     */
    public static final String COMMENT_NOTICE = "comment_notice";
    /**
     * 评论列表
     */
    public static final String COMMENT_LIST = "comment_list";
    /**
     * 点赞通知
     */
    public static final String LIKE_NOTICE = "like_notice";
    /**
     * 关注通知
     */
    public static final String FOLLOWERS_NOTICE = "followers_notice";
    public static final String GASHAPON = "gashapon";
    /**
     * 用户主页
     */
    public static final String PROFILE_HOST = "profile_host";
    /**
     * Profile values share the profile_ prefix, which covers host, visit and the role entries
     * below.
     */
    public static final String PROFILE_VISIT = "profile_visit";
    /**
     * 用户主页用户角色页主角
     */
    public static final String PROFILE_ROLE = "profile_role";
    /**
     * 用户主页用户角色页配角
     */
    public static final String PROFILE_ROLE_LIST = "profile_role_list";
    /**
     * 用户主页角色贡献榜
     */
    public static final String PROFILE_ROLE_CONTRIBUTION = "profile_role_contribution";
    /**
     * 用户主页我的小说
     */
    public static final String YOUDU_MYNOVELIST = "youdu_mynovelist";
    /**
     * 用户主页我的小说收藏
     */
    public static final String YOUDU_CLLECTIONLIST = "youdu_collectionlist";
    /**
     * 用户主页他的小说
     */
    public static final String YOUDU_HISNOVELIST = "youdu_hisnovelist";
    /**
     * 用户主页他的小说收藏
     */
    public static final String YOUDU_HISCOLLECTIONLIST = "youdu_hiscollectionlist";
    /**
     * 用户主页我的荣誉
     */
    public static final String YOUDU_MYHONORLIST = "youdu_myhonorlist";
    /**
     * 用户主页他的荣誉
     */
    public static final String YOUDU_HISHONORLIST = "youdu_hishonorlist";
    /**
     * Continues the youdu_ prefix group of the novel and honor lists above.
     */
    public static final String YOUDU_NEW_NOVEL = "youdu_new_novel";
    /**
     * 用户主页我的荣誉--寻找更多页面
     */
    public static final String KILA_MYHONORLIST = "kila_myhonorlist";
    /**
     * 用户主页他的荣誉--寻找更多页面
     */
    public static final String KILA_HISHONORLIST = "kila_hishonorlist";
    /**
     * 用户主页我的粉丝、我的关注
     */
    public static final String MYFANS_LIST = "myfans_list";
    /**
     * Each my/his list pair differs only in a my or his prefix, as myfollow_list and
     * hisfollow_list do. Each list is therefore counted under two separate ids.
     */
    public static final String MYFOLLOW_LIST = "myfollow_list";
    /**
     * 用户主页他的粉丝、他的关注
     */
    public static final String HISFANS_LIST = "hisfans_list";
    /**
     * The his counterpart of MYFOLLOW_LIST, with the same _list suffix.
     */
    public static final String HISFOLLOW_LIST = "hisfollow_list";
    /**
     * “用户主页我的群” 资源
     */
    public static final String MYGROUP_LIST = "mygroup_list";
    /**
     * 用户主页我的群-群管理 群信息页面--群管理页面
     */
    public static final String MYGROUP_MANAGED = "mygroup_managed";
    /**
     * 用户主页他的群 资源
     */
    public static final String HISGROUP_LIST = "hisgroup_list";
    /**
     * 用户主页他的群--群管理 群信息页面--他的群群管理 资源
     */
    public static final String HISGROUP_MANAGED = "hisgroup_managed";
    /**
     * 用户主页他的作品
     */
    public static final String HIS_WORK_LIST = "his_work_list";
    /**
     * 用户主页他的作品漫剧
     */
    public static final String HIS_WORK_LIST_NOVEL = "his_work_list_novel";
    /**
     * 用户主页他的作品直播
     */
    public static final String HIST_WORK_LIST_LIVE = "his_work_list_live";
    /**
     * 用户主页我的作品
     */
    public static final String MY_WORK_LIST = "my_work_list";
    /**
     * 用户主页我的作品直播
     */
    public static final String MY_WORK_LIST_LIVE = "my_work_list_live";
    /**
     * 用户主页搜索
     */
    public static final String SEARCH = "search";
    /**
     * 个人中心相关页面曝光
     */
    public static final String USER_SETTING = "user_setting";
    /**
     * Adds _hide to user_setting, so a prefix match on user_setting also catches this page.
     */
    public static final String USER_SETTING_HIDE = "user_setting_hide";
    public static final String WARP_GATE_PAGE = "warp_gate_page";
    /**
     * 装扮
     */
    public static final String MAKE_FACE_PAGE = "dress_up";
    /**
     * MAKE_FACE_PAGE is dress_up, while this one is dress_unknown. Both share the dress_ prefix,
     * but a filter on dress_up misses this one.
     */
    public static final String MAKE_FACE_DRESS_UNKNOWN_PAGE = "dress_unknown";
    /**
     * Ends in _page like WARP_GATE_PAGE and COAT_ROOM_PAGE, though many other constants named PAGE
     * do not carry that suffix in their value.
     */
    public static final String NIELIAN_STATION_PAGE = "nielian_station_page";
    /**
     * 衣帽间
     */
    public static final String COAT_ROOM_PAGE = "coat_room_page";
    /**
     * 购买衣帽资源
     */
    public static final String COAT_ROOM_BUY_GOODS = "coat_room_buy_goods";
    /**
     * 主播个人财富值
     */
    public static final String RANK_GOLD = "rank_gold";
    /**
     * Value user_verify. It is a different page from ACCOUNT_VERIFY's account_verify below.
     */
    public static final String USER_VERIFY = "user_verify";
    /**
     * 提现账号设置
     */
    public static final String ACCOUNT_VERIFY = "account_verify";
    /**
     * 会话
     */
    public static final String PRIVATE_CONVERSATION = "private_conversation";
    /**
     * 群名片页和群信息页
     */
    public static final String CHATROOM_INFO = "chatroom_info";
    /**
     * 群会话页
     */
    public static final String CHATROOM_CONVERSATION = "chatroom_conversation";
    /**
     * 群观众会话页
     */
    public static final String CHATROOM_AUDIENCE = "chatroom_audience";
    /**
     * 贡献榜 (粉丝贡献榜)
     */
    public static final String RANK_CENTER = "rank_center";
    /**
     * 粉丝守护团
     */
    public static final String RANK_FANS_GUARD = "rank_fans_guard";
    /**
     * 播放历史 (观看记录)
     */
    public static final String PLAY_HISTORY = "play_history";
    /**
     * 支付明细
     */
    public static final String MY_PURCHASE = "my_purchase";
    /**
     * Shares the my_ prefix with MY_PURCHASE above.
     */
    public static final String MY_LEFT_GOLD = "my_left_gold";
    /**
     * 广告页
     */
    public static final String ADV = "adv_launch";

    /**
     * Value avg_read matches the constant name in lower case.
     */
    public static final String AVG_READ = "avg_read";
    public static final String NOVEL_SUMMARY = "novel_summary";

    /**
     * Sent as audio_fullscreen, so search logs for that value, not for the constant name.
     */
    public static final String AUDIO_BLACK_PAGE = "audio_fullscreen";
    /**
     * The base value that LIVE_ROOM_GUARD_RANK extends with _guard_rank.
     */
    public static final String LIVE_ROOM = "live_room";
    /**
     * 入口页
     */
    public static final String GUIDE_JOIN_GUARD = "guide_join_guard";
    /**
     * 进房页
     */
    public static final String LIVE_ROOM_GUARD_RANK = "live_room_guard_rank";
    /**
     * Ends in _guard_rank like LIVE_ROOM_GUARD_RANK but has a different prefix, so the two count
     * as separate pages.
     */
    public static final String KILA_GUARD_RANK = "kila_guard_rank";
    /**
     * 话题详情页
     */
    public static final String SUBJECT = "subject";

    /**
     * Snake_case value that matches the constant name in lower case.
     */
    public static final String SETTING_PASSWORD = "setting_password";
    /**
     * 消息推送提醒
     */
    public static final String NOTICE_BAR_KILA_PUSH = "notice_bar_kila_push";

    /**
     * 搜索结果详情页
     */
    public static final String SEARCH_RESULT_TOTAL = "search_result_total";
    /**
     * Search result ids share search_result_, so the total page and both more_ lists group on that
     * prefix. SEARCH itself is just search.
     */
    public static final String SEARCH_RESULT_MORE_USER = "search_result_more_user";
    public static final String SEARCH_RESULT_MORE_GROUP = "search_result_more_group";

    /**
     * 群聊发现
     */
    public static final String GROUP_CONSUMEFEED = "group_discovery";

    /**
     * A CamelCase class-style value, unlike the snake_case entries. Lower-casing page ids anywhere
     * before they are sent would change it and IP_DETAIL_ACTIVITY.
     */
    public static final String ROLE_DETAIL_ACTIVITY = "RoleDetailActivity";
    public static final String IP_DETAIL_ACTIVITY = "IpDetailActivity";
    /**
     * PUBLISH_AUDIO, PUBLISH_FILE and PUBLISH_ENTRANCE share the publish_ prefix.
     */
    public static final String PUBLISH_AUDIO = "publish_audio";

    /**
     * Snake_case value that matches the constant name in lower case.
     */
    public static final String FULL_SCREEN_PICTURE = "full_screen_picture";

    public static final String PUBLISH_FILE = "publish_file";
    public static final String PUBLISH_ENTRANCE = "publish_entrance";

    /**
     * 群聊分组列表页
     */
    public static final String GROUP_CLASSIFICATION_LIST = "group_classification_list";
    /**
     * Same value as GROUP_CONSUMEFEED, so events tagged with either constant land under one page
     * id. Changing only one of them would split those events.
     */
    public static final String GROUP_DISCOVERY = "group_discovery";

    /**
     * 新用户引导
     */
    public static final String NEWUSER_TEST = "newuser_test";
    /**
     * Every new-user flow value starts with newuser_, even though the constant names mix NEWUSER_
     * and NEW_USER_.
     */
    public static final String NEWUSER_SUBMIT_INFO = "newuser_submit_info";
    public static final String NEWUSER_CHOOSE_GROUP = "newuser_choose_group";
    /**
     * The name has NEW_USER with an underscore, while the value newuser_recommendfollow has none.
     */
    public static final String NEW_USER_RECOMMENDFOLLOW = "newuser_recommendfollow";

    /**
     * Value my_down_page matches the constant name in lower case.
     */
    public static final String MY_DOWN_PAGE = "my_down_page";

    /**
     * A CamelCase value like ROLE_DETAIL_ACTIVITY rather than snake_case.
     */
    public static final String NEW_TAGS_LIST_ACTIVITY = "NewTagsListActivity";
}
