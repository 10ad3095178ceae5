/*
 * Pages through a group's members for GroupMemberView. page starts at 1. refresh resets it and
 * re-enables load-more, and loadNextPage increments it. Both then call loadMembers, which requests
 * PAGE_SIZE members for the view's group id. Responses and failures are applied only while the
 * activity exists, and both hide loading and update the empty state.
 */
package com.solrino.group.groupdetail.member;

import com.solrino.base.bean.data.DataFans;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;

import java.util.List;

public class GroupMemberPresenter extends BasePresenter<GroupMemberView> {

    public static final int PAGE_SIZE = 20;
    private int page = 1;

    public void loadMembers() {
        GroupApi.getInstance()
                .getGroupMembers(GroupMemberActivity.PAGE_NAME, page, PAGE_SIZE,
                        getUI().getGroupId(),
                        new ResponseCallback<ResponseFansList>() {
                            @Override
                            public void completed(ResponseFansList result) {
                                handleMembers(result);
                            }

                            @Override
                            public void failure(Throwable error) {
                                onLoadFailed();
                            }
                        });
    }

    /**
     * On page 1 a non-empty list replaces the rows. Later pages append, and an empty list disables
     * load-more: page 3 returning 0 items calls setHasMore(false). A null list on a later page
     * leaves hasMore as it was.
     */
    private void handleMembers(ResponseFansList result) {
        if (isActivityExist()) {
            getUI().hideLoading();
            if (result.getData() != null) {
                List<DataFansBean> listData = ((DataFans) result.getData()).getListData();
                if (page == 1) {
                    if (listData != null && listData.size() > 0) {
                        getUI().showMembers(listData);
                    }
                } else {
                    boolean hasMore = false;
                    if (listData != null) {
                        if (listData.size() > 0) {
                            hasMore = true;
                            getUI().appendMembers(listData);
                        }
                        getUI().setHasMore(hasMore);
                    }
                }
            }
            getUI().updateEmptyState();
        }
    }

    private void onLoadFailed() {
        if (isActivityExist()) {
            getUI().hideLoading();
            getUI().updateEmptyState();
        }
    }

    public void loadNextPage() {
        // Incremented before the request, so handleMembers sees the new page number when the
        // response arrives.
        page++;
        loadMembers();
    }

    public void refresh() {
        page = 1;
        getUI().setHasMore(true);
        loadMembers();
    }
}
