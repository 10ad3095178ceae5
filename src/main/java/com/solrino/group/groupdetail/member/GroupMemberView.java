/*
 * Callbacks the member presenter uses to update the list screen, plus the group id it requests.
 */
package com.solrino.group.groupdetail.member;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansBean;

import java.util.List;

public interface GroupMemberView extends BaseView {

    void hideLoading();

    void showMembers(List<DataFansBean> data);

    void setHasMore(boolean hasMore);

    void appendMembers(List<DataFansBean> data);

    void updateEmptyState();

    long getGroupId();
}
