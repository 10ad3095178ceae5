/*
 * View contract for the add-group screen: replace or append a page of groups, show empty, mark
 * paging finished, drop a removed group.
 */
package com.solrino.kilanovel.entry.guidefollow;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroupInfo;

import java.util.List;

/**
 * 加圈子 View
 */
public interface GuideGroupView extends BaseView {
    void showGroups(List<DataGroupInfo> groups);

    void appendGroups(List<DataGroupInfo> groups);

    void showEmptyState();

    void setNoMoreData(boolean noMoreData);

    void onGroupRemoved(String groupId);
}
