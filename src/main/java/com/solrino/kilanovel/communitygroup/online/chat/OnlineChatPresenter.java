/*
 * Loads the online chat rooms page by page from GroupApi into an OnlineUserListListener screen.
 * refreshData resets to page 1 and loadMore asks for the current page. The answer for page 1
 * replaces the list and also brings the online count and users, while later pages are appended.
 * The page counter moves on only when a page comes back non-empty, and that same emptiness turns
 * load-more on or off.
 */
package com.solrino.kilanovel.communitygroup.online.chat;

import android.os.Bundle;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.data.DataOnlineChatResp;
import com.solrino.group.network.response.ResponseOnlineChat;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.online.OnlineActivity;

import java.util.List;

/**
 * Pages the chat rooms the group's online members are in; the first page also tells who is online.
 */
public class OnlineChatPresenter extends BasePresenter<OnlineUserListListener> {

    private static final int PAGE_SIZE = 20;
    private final int groupId;
    /**
     * The next page to request, starting at 1.
     */
    private int page = 1;

    public OnlineChatPresenter(Bundle arguments) {
        // Without arguments the group id is 0.
        groupId = arguments == null ? 0 : arguments.getInt(OnlineActivity.GROUP_ID);
    }

    public void refreshData() {
        page = 1;
        loadMore();
    }

    public void loadMore() {
        // The page asked for is captured so the callback knows which page it answers.
        final int requested = page;
        GroupApi.getInstance().getOnlineChats(getUI().getPageName(), groupId, requested, PAGE_SIZE,
                new ResponseCallback<ResponseOnlineChat>() {
                    @Override
                    public void completed(ResponseOnlineChat response) {
                        // An answer arriving after the activity is gone is dropped, with no UI
                        // call at all.
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().finishLoading();
                        DataOnlineChatResp data = response == null ? null : response.getData();
                        List<TimelineItemResp> list = data == null ? null : data.getTimelineItemResp();
                        // Page 1 always replaces the list, even with null, and the count text is
                        // built only when data came back.
                        if (requested == 1) {
                            getUI().showFirstPage(list);
                            if (data != null) {
                                getUI().onUserListLoaded(getContext().getString(R.string.online_count,
                                        data.getOnlineNumber(), data.getFriendTitle()), data.getOnlineUserRespList());
                            }
                        } else if (list != null) {
                            getUI().appendPage(list);
                        }
                        // More is assumed whenever the page had any item, not only a full page of
                        // 20. So a page of 7 still moves page on, and the next request comes back
                        // empty and turns load-more off.
                        boolean hasMore = list != null && !list.isEmpty();
                        if (hasMore) {
                            // Set from requested, not by incrementing, so the next page number is
                            // always one past the page this answer was for.
                            page = requested + 1;
                        }
                        getUI().setLoadMoreEnabled(hasMore);
                        getUI().updateEmptyState();
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            // On failure the page is not advanced, so the next loadMore asks for
                            // the same page again.
                            getUI().finishLoading();
                        }
                    }
                });
    }
}
