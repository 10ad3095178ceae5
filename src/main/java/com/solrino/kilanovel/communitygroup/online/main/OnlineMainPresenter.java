/*
 * Loads the group's online summary once when the UI is created and again on each loadData call. A
 * single GroupApi request brings the per-kind list, the count and the online users, so load-more
 * is always off.
 */
package com.solrino.kilanovel.communitygroup.online.main;

import android.os.Bundle;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.data.DataOnlineResp;
import com.solrino.group.network.response.ResponseOnline;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.online.OnlineActivity;

/**
 * Loads, once the panel is up, what the group's online members are doing and who is online.
 */
public class OnlineMainPresenter extends BasePresenter<OnlineListUI> {

    private final int groupId;

    public OnlineMainPresenter(Bundle arguments) {
        // Without arguments the group id is 0.
        groupId = arguments == null ? 0 : arguments.getInt(OnlineActivity.GROUP_ID);
    }

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        super.onUICreate(savedInstanceState);
        // Loads only after super.onUICreate has run, so the UI is set up before any request.
        loadData();
    }

    public void loadData() {
        GroupApi.getInstance().getOnlineList(getUI().getPageName(), groupId, new ResponseCallback<ResponseOnline>() {
            @Override
            public void completed(ResponseOnline response) {
                // An answer arriving after the activity has gone is dropped.
                if (!isActivityExist()) {
                    return;
                }
                getUI().finishLoading();
                // Everything comes in one answer, so there is no further page to load.
                getUI().setLoadMoreEnabled(false);
                DataOnlineResp data = response == null ? null : response.getData();
                // With no data the list and count stay as they were, but the empty state is still
                // updated.
                if (data != null) {
                    getUI().showFirstPage(data.getOnlineRespList());
                    getUI().onUserListLoaded(getContext().getString(R.string.online_count,
                            data.getMemberOnlineNum(), data.getFriendTitle()), data.getOnlineUserRespList());
                }
                getUI().updateEmptyState();
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().finishLoading();
                    // On failure the loading state ends and the empty state is updated, without
                    // touching the list.
                    getUI().updateEmptyState();
                }
            }
        });
    }
}
