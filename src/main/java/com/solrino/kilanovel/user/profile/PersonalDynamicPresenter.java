package com.solrino.kilanovel.user.profile;

import android.os.Bundle;

import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.dynamic.FeedPresenter;

import java.util.List;

/**
 * Pages the dynamics of the profile's user (uid and biz types from the tab's arguments, read at
 * each load, so a changed biz type takes effect on the next refresh).
 */
public class PersonalDynamicPresenter extends FeedPresenter {

    private final Bundle arguments;

    public PersonalDynamicPresenter(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void loadData() {
        long uid = arguments == null ? 0 : arguments.getLong(PersonalTabFragment.KEY_UID);
        String bizType = arguments == null ? null : arguments.getString(PersonalTabFragment.KEY_BIZ_TYPE);
        NetworkManager.getInstance().requestUserDynamicTimeline(requestTag, uid, bizType, page, pageSize,
                new ResponseCallback<ResponseDynamicFeedFlow>() {
                    @Override
                    public void completed(ResponseDynamicFeedFlow response) {
                        if (!isUiAttached()) {
                            return;
                        }
                        getUI().showEmptyView();
                        // The tab's footer page (the user's card above the list) shows once loaded.
                        getUI().setRefreshing(true);
                        List<TimelineItemResp> list = response == null || response.getData() == null
                                ? null : response.getData().getDynamic();
                        if (page == 1) {
                            dynamicList.clear();
                        }
                        if (list != null) {
                            dynamicList.addAll(list);
                            page++;
                        }
                        getUI().setTimelineList(dynamicList);
                        getUI().setLoadMoreEnabled(list != null && list.size() > 0);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isUiAttached()) {
                            getUI().showEmptyView();
                            getUI().setRefreshing(true);
                            getUI().setLoadMoreEnabled(false);
                        }
                    }
                });
    }
}
