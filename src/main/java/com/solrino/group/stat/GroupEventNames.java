/*
 * Holds event name strings as public constants, grouped by page area: group summary, group page,
 * check-in, refresh and work clicks, online user actions, notices and follows, activities,
 * comments, discovery, posting, feed detail and per-tab feed events. Code using these constants
 * gets the value string, so a field can be renamed without effect, while editing a value changes
 * the recorded name itself.
 */
package com.solrino.group.stat;

public class GroupEventNames {
    //【圈子介绍】返回按钮数
    public static final String groupSummaryBack = "group_summary_back";
    /**
     * Summary page actions after the back button: join, tour, links and load.
     */
    public static final String groupSummaryJoin = "group_summary_join";
    public static final String groupSummaryTour = "group_summary_tour";
    public static final String groupSummaryLinks = "group_summary_links";
    public static final String groupSummaryLoad = "group_summary_load";

    /**
     * Group page events; every value here uses the group_page_ prefix except groupCreatePost.
     */
    public static final String groupPageShow = "group_page_show";
    public static final String groupPageJoin = "group_page_join";
    public static final String groupCreatePost = "group_create_post";
    public static final String groupPageSummary = "group_page_summary";
    public static final String groupPageFeed = "group_page_feed";

    /**
     * Back from the group page and the contributor prompt actions.
     */
    public static final String groupPageBack = "group_page_back";
    public static final String showContributor = "show_contributor";
    public static final String skipFollowContributor = "skip_follow_contributor";

    /**
     * Pairs with the labelPage page name in GroupPageNames.
     */
    public static final String labelPageShow = "lable_page_show";

    public static final String clickScroll = "click_scroll";

    /**
     * Check-in click and check-in success are recorded separately.
     */
    public static final String groupClickCheckIn = "group_click_check_in";
    public static final String groupCheckInSuccess = "group_check_in_success";

    /**
     * Pull-down and pull-up refresh, then work and user clicks split by content type.
     */
    public static final String pageDropdownRefresh = "page_dropdown_refresh";
    public static final String pagePullupRefresh = "page_pullup_refresh";
    public static final String videoWorkClick = "video_work_click";
    public static final String videoUserClick = "video_user_click";
    public static final String novelUserClick = "novel_user_click";

    /**
     * Online area clicks; all values here start with click_online_ except clickChatroomEnter.
     */
    public static final String clickOnlineUser = "click_online_user";
    public static final String clickChatroomEnter = "click_chatroom_enter";
    public static final String clickOnlineChatting = "click_online_chatting";
    public static final String clickOnlineConsumeLive = "click_online_consume_live";
    public static final String clickOnlineConsumeVideo = "click_online_consume_video";
    public static final String clickOnlineConsumeNovel = "click_online_consume_novel";
    public static final String clickOnlineLike = "click_online_like";
    public static final String clickOnlineComment = "click_online_comment";
    public static final String clickOnlineScan = "click_online_scan";

    /**
     * Notice click and the two follow choices: selected users or all users.
     */
    public static final String groupNoticeClick = "group_notice_click";
    public static final String clickFollowSelectedUsers = "click_follow_selectedusers";
    public static final String clickFollowAllUsers = "click_follow_allusers";

    /**
     * These two values equal GroupPageNames.groupPageActivitiesFeedPage and
     * groupActivitiesDetailsPage, so page and event carry the same string.
     */
    public static final String groupPageActivitiesFeed = "group_page_activities_feed";
    public static final String groupActivitiesDetails = "group_activities_details";
    public static final String clickActivitiesJoin = "click_activities_join";
    public static final String clickActivitiesBanner = "click_activities_banner";

    /**
     * Comment actions and live-detail clicks.
     */
    public static final String commentLikeClick = "comment_like_click";
    public static final String secondCommentSendSuccess = "second_comment_send_success";
    public static final String unfollowClickFoot = "unfollow_click_foot";
    public static final String liveDetailConsumeClick = "live_detail_consume_click";
    public static final String liveDetailUserClick = "live_detail_user_click";

    /**
     * 【发现页】
     */
    public static final String groupDiscoverClickContent = "groupdiscover_click_content";
    /**
     * Discovery page group click, alongside the content click above.
     */
    public static final String groupDiscoverClickGroup = "groupdiscover_click_group";

    public static final String clickFansroomGroup = "click_fansroom_group";

    /**
     * Posting flow: take picture, picture list and cancel.
     */
    public static final String postTakePicture = "post_takepicture";
    public static final String postPictureList = "post_picturelist";
    public static final String postCancel = "post_cancle";

    public static final String contentConsumeClick = "content_consume_click";

    /**
     * 【电台专区】
     */
    public static final String clickRadioGroupPageRadio = "click_radio_group_page_radio";

    /**
     * 【feed浮层】进入商圈
     */
    public static final String feedDetailGroup = "feed_detail_group";
    public static final String feedDetailLoad = "feed_detail_load";

    /**
     * Pinned dynamic click and item tag click on the group page.
     */
    public static final String groupDynamicTopClick = "group_dynamic_top_click";
    public static final String groupItemTagClick = "group_item_tag_click";

    /**
     * Feed tab events split into hot and new; the video and novel tabs below follow the same
     * pattern.
     */
    public static final String groupPageFeedHot = "group_page_feed_hot";
    public static final String groupPageFeedNew = "group_page_feed_new";

    public static final String groupPageVideo = "group_page_video";
    public static final String groupPageVideoHot = "group_page_video_hot";
    public static final String groupPageVideoNew = "group_page_video_new";

    public static final String groupPageNovel = "group_page_novel";
    public static final String groupPageNovelHot = "group_page_novel_hot";
    public static final String groupPageNovelNew = "group_page_novel_new";

    /**
     * Single events for the replay, share, post, online, chat and live tabs.
     */
    public static final String groupPageReplay = "group_page_replay";

    public static final String groupPageShare = "group_page_share";

    public static final String groupPagePost = "group_page_post";
    public static final String groupPageOnline = "group_page_online";
    public static final String groupPageChat = "group_page_chat";
    public static final String groupPageLive = "group_page_live";
}
