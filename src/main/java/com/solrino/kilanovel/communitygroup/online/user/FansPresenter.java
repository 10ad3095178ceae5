/*
 * Pages the group's online members from GroupApi into a FansView. refresh resets to page 1 and
 * loadMore asks for the current page. Page 1 replaces the list and sets the title count, while
 * later pages are appended. The page counter moves on only after a non-empty page, and that same
 * emptiness enables or disables load-more.
 */
package com.solrino.kilanovel.communitygroup.online.user;

import android.os.Bundle;

import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.data.DataOnlineMember;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponseOnlineMember;
import com.solrino.kilanovel.communitygroup.online.OnlineActivity;

import java.util.List;

/**
 * Pages the group's online members; with an operation type, only those at that operation.
 */
public class FansPresenter extends BasePresenter<FansView> {

    private static final int PAGE_SIZE = 20;
    private final int groupId;
    /**
     * May be null, and is passed to the request as it is.
     */
    private final Integer operationType;
    /**
     * The next page to request, starting at 1.
     */
    private int page = 1;

    public FansPresenter(Bundle arguments, Integer operationType) {
        // Without arguments the group id is 0.
        groupId = arguments == null ? 0 : arguments.getInt(OnlineActivity.GROUP_ID);
        this.operationType = operationType;
    }

    public void refresh() {
        page = 1;
        loadMore();
    }

    public void loadMore() {
        // The page asked for is captured so the callback knows which page it answers.
        final int requested = page;
        GroupApi.getInstance().getOnlineMembers(getUI().getPageName(), groupId, operationType, requested, PAGE_SIZE,
                new ResponseCallback<ResponseOnlineMember>() {
                    @Override
                    public void completed(ResponseOnlineMember response) {
                        // An answer arriving after the activity has gone is dropped.
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().finishLoading();
                        DataOnlineMember data = response == null ? null : response.getData();
                        List<DataFansBean> list = data == null ? null : data.getData();
                        if (requested == 1) {
                            getUI().showFirstPage(list);
                            // With no data the title count is 0.
                            getUI().updateTitle(data == null ? 0 : data.getOnlineMemberNum());
                        } else if (list != null) {
                            getUI().appendFans(list);
                        }
                        // More is assumed whenever the page had any member, so a short last page
                        // costs one more request that comes back empty.
                        boolean hasMore = list != null && !list.isEmpty();
                        if (hasMore) {
                            page = requested + 1;
                        }
                        getUI().setLoadMoreEnabled(hasMore);
                        getUI().updateEmptyState();
                    }

                    @Override
                    public void failure(Throwable error) {
                        // On failure the page is not advanced, so the next loadMore asks for the
                        // same page again.
                        if (isActivityExist()) {
                            getUI().finishLoading();
                        }
                    }
                });
    }
}
