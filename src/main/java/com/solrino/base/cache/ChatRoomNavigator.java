/*
 * Builds report requests and opens pages from them. Every report goes through buildReportBean,
 * which fills the publisher, content and biz type, and then openReportPage, which picks the test
 * or live reportMan URL from the app config and appends the bean's generated parameters. The
 * public entry points differ only in the report type they pass and, for comments, the extra
 * sub-content id; launch and open are aliases. Profile and private-chat requests are handed to the
 * framework service and the IM module.
 */
package com.solrino.base.cache;

import android.content.Context;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.ApiUrls;

/**
 * Opens the report page (the reportMan web page with a DataReportBean's query) for a user, a
 * group chat or a comment, and the private chat with a user met in a room.
 */
public final class ChatRoomNavigator {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ChatRoomNavigator() {
    }

    public static DataReportBean buildReportBean(long publisherId, long contentId, int bizType) {
        DataReportBean bean = new DataReportBean();
        bean.setPublisherId(publisherId);
        bean.setContentId(contentId);
        bean.setBizType(bizType);
        return bean;
    }

    private static void openReportPage(Context context, DataReportBean bean) {
        // The config is read on every call, so the environment in effect at call time decides the
        // base URL.
        String url = AppContextHolder.getInstance().getAppConfig().isTestEnv()
                ? ApiUrls.reportManTestUrl : ApiUrls.reportManUrl;
        // The generateParams output is appended directly to the base URL, with no separator added
        // here.
        SchemeJumpUtil.openUrl(context, url + bean.generateParams());
    }

    /** Reports a comment: its author, the content it is under and the comment itself. */
    public static void openReport(Context context, long authorUid, long contentId, long commentId) {
        DataReportBean bean = buildReportBean(authorUid, contentId, DataReportBean.REPORT_TYPE_COMMENT);
        // Only comment reports set a sub-content id; user and group-chat reports leave it unset.
        bean.setSubContentId(commentId);
        openReportPage(context, bean);
    }

    /**
     * An alias of openReport that takes identical arguments.
     */
    public static void launch(Context context, long authorUid, long contentId, long commentId) {
        openReport(context, authorUid, contentId, commentId);
    }

    /** Opens the profile of a comment's author. */
    public static void openUserProfile(Context context, long uid, long contentId, long commentId) {
        ServiceHub.getInstance().getFrameworkService().openUserProfile(context, uid);
    }

    /** Reports a user from a private chat. */
    public static void jumpToReport(Context context, long uid, long contentId) {
        openReportPage(context, buildReportBean(uid, contentId, DataReportBean.REPORT_TYPE_USER));
    }

    /** Reports a group chat: its owner and its id. */
    public static void reportChatRoom(Context context, long ownerUid, long chatRoomId) {
        openReportPage(context, buildReportBean(ownerUid, chatRoomId, DataReportBean.REPORT_TYPE_GROUP_CHAT));
    }

    /**
     * An alias of reportChatRoom.
     */
    public static void open(Context context, long ownerUid, long chatRoomId) {
        reportChatRoom(context, ownerUid, chatRoomId);
    }

    /** Opens the private chat with a user, from the live room they were met in. */
    public static void openPrivateChat(Context context, long targetUid, long roomId) {
        // Hands targetUid to the IM module; the remaining arguments are fixed constants.
        ServiceHub.getInstance().getImModule().openPrivateChat(context, 0, targetUid, null, false, 0);
    }
}
