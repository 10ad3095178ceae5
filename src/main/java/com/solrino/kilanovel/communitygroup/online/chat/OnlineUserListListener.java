/*
 * The screen OnlineChatPresenter drives: page 1 goes to showFirstPage, later pages to appendPage,
 * and updateEmptyState follows every answer. The online count and users come with page 1 only.
 */
package com.solrino.kilanovel.communitygroup.online.chat;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * The chat rooms the group's online members are in, page by page, and who is online.
 */
public interface OnlineUserListListener extends BaseListView {

    void showFirstPage(List<TimelineItemResp> data);

    void appendPage(List<TimelineItemResp> data);

    void updateEmptyState();

    /** count is the text of how many are online; users the first of them. */
    void onUserListLoaded(String count, DataOnlineUserListResp users);
}
