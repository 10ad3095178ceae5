/*
 * The screen OnlineMainPresenter fills: one list given whole, then the empty state, plus the
 * online count and users.
 */
package com.solrino.kilanovel.communitygroup.online.main;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataOnline;
import com.solrino.base.bean.data.DataOnlineUserListResp;

import java.util.List;

/**
 * The group's online panel: what its online members are doing, one row a kind, and who is online.
 */
public interface OnlineListUI extends BaseListView {

    void showFirstPage(List<DataOnline> data);

    void updateEmptyState();

    /** count is the text of how many are online; users the first of them. */
    void onUserListLoaded(String count, DataOnlineUserListResp users);
}
