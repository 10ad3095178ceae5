/*
 * Page name strings, one public constant per page or tab of the group area, with the existing
 * notes naming each page. Two values, group_activities_details and group_page_activities_feed, are
 * shared with GroupEventNames, so a page and its event carry the same string.
 */
package com.solrino.group.stat;

/**
 * Only static constants; nothing here needs an instance.
 */
public class GroupPageNames {

    /**
     * 【粉丝团】页面PV
     */
    public static final String groupPage = "group_page";
    /**
     * 【粉丝团】【圈子介绍】页PV
     */
    public static final String groupSummary = "group_summary";

    /**
     * Name for the group creation page.
     */
    public static final String groupCreate = "group_create";

    /**
     * 【粉丝团介绍】【成员】模块
     */
    public static final String groupMembers = "group_members";
    /**
     * 【商圈内成员】列表
     */
    public static final String groupOnlineList = "group_online_list";

    /**
     * Chatroom page in the online set, next to groupOnlineList above.
     */
    public static final String groupOnlineChatroom = "group_online_chatroom";

    /**
     * 【粉丝团介绍】【粉丝生态】模块
     */
    public static final String groupOnlineOperation = "group_online_operation_";


    /**
     * Video and novel pages of the online set; values follow the group_online_ stem like the
     * entries above.
     */
    public static final String groupOnlineVideo = "group_online_video";
    public static final String groupOnlineNovel = "group_online_novel";

    /**
     * 【商圈内粉丝贡献榜】属性页
     */
    public static final String rankGroupContributor = "rank_group_contributor";

    /**
     * 【达人贡献榜】属性页
     */
    public static final String rankTalent = "rank_talent";

    /**
     * 【商圈主页视频动态】属性页
     */
    public static final String groupPageVideoFeed = "group_page_video_feed";

    /**
     * 【商圈内连载小说】属性页
     */
    public static final String groupPageNovelFeed = "group_page_novel_feed";

    /**
     * 【商圈主页直播动态】属性页
     */
    public static final String groupPageLiveEndFeed = "group_page_live_end_feed";

    /**
     * 【商圈主页动态页面】属性页
     */
    public static final String groupPageDynamicFeed = "group_page_dynamic_feed";

    /**
     * 【商圈介绍】属性页
     */
    public static final String groupPageIntroduce = "group_page_introduce";
    /**
     * 【商圈】【活动】页
     */
    public static final String groupActivitiesDetailsPage = "group_activities_details";
    /**
     * 【商圈活动】tab属性页
     */
    public static final String groupPageActivitiesFeedPage = "group_page_activities_feed";
    /**
     * 【feed标签】属性页
     */
    public static final String labelPage = "lable_page";
    /**
     * 【feed页】页面
     */
    public static final String feedDetail = "feed_detail";
    /**
     * 【置顶】动态
     */
    public static final String groupPageDynamicTop = "group_page_dynamic_top";
}
