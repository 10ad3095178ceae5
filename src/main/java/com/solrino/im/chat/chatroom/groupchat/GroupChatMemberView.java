/*
 * Callbacks a presenter uses to drive the chat room member list screen: show members, control
 * pull-to-refresh and load-more, report errors and mute status, close dialogs, supply the request
 * page name and open a share dialog built from room and share content parameters.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.content.Context;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatRoomMember;
import com.solrino.base.bean.data.DataShareInfo;

import java.util.List;

/**
 * <p> 聊天室成员列表 </p>
 */
public interface GroupChatMemberView extends BaseView {

    /**
     * 显示成员
     */
    void showMembers(List<DataChatRoomMember> roomMemList);

    /**
     * 设置下拉刷新
     *
     * @param refresh true:刷新
     */
    void setRefreshing(boolean refresh);

    void finishRefresh();

    /**
     * 处理错误
     */
    void showError(int errorCode);

    void dismissDialog();

    void setMuteStatus(boolean isMuted);

    /**
     * 上拉是否加载更多
     */
    void setLoadMoreEnabled(boolean isLoadMore);

    String getRequestPage();

    void showShareDialog(Context context, boolean show, long shareContentType, long shareContentId,
                         int shareTemplateType, int roomType, DataShareInfo shareInfo,
                         int shareSource, String curPageName, long roomId, int roomRole);
}
