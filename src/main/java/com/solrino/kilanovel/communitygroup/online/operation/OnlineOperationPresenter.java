/*
 * Fills the shared feed with the posts of one operation, using the feed's own paging, tag and
 * load-done handling. It reads the operation id from the screen on every load, and each answer
 * also updates the online users shown.
 */
package com.solrino.kilanovel.communitygroup.online.operation;

import android.os.Bundle;

import com.solrino.base.network.ResponseCallback;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.data.DataOnlineChatResp;
import com.solrino.group.network.response.ResponseOnlineChat;
import com.solrino.kilanovel.communitygroup.online.OnlineActivity;

/**
 * Pages the posts the group's online members are on for the page's operation, and shows who of
 * them is online.
 */
public class OnlineOperationPresenter extends FeedPresenter {

    private final int groupId;

    public OnlineOperationPresenter(Bundle arguments) {
        // Without arguments the group id is 0.
        groupId = arguments == null ? 0 : arguments.getInt(OnlineActivity.GROUP_ID);
    }

    @Override
    public void loadData() {
        // The UI must be an OnlineOperationFragment, or this cast throws.
        int operationId = ((OnlineOperationFragment) getUI()).getOperationId();
        // requestTag, page and pageSize come from FeedPresenter, which manages them.
        GroupApi.getInstance().getOnlineOperationFeed(requestTag, groupId, operationId, page, pageSize,
                new ResponseCallback<ResponseOnlineChat>() {
                    @Override
                    public void completed(ResponseOnlineChat response) {
                        DataOnlineChatResp data = response == null ? null : response.getData();
                        // A null response or null data reaches onDataLoaded as a null list.
                        onDataLoaded(data == null ? null : data.getTimelineItemResp());
                        // Users are shown only when data came back and the UI is still attached.
                        if (data != null && isUiAttached()) {
                            getUI().showOnlineUsers(data.getOnlineUserRespList());
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        onLoadFailure();
                    }
                });
    }
}
