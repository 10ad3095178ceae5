/*
 * Overrides FeedPresenter.loadData to fetch one page of a user's timeline with the inherited
 * requestTag, page and pageSize, passing the list to onDataLoaded or signalling onLoadFailure.
 * Both outcomes then call showFooter.
 */
package com.solrino.kilanovel.user.profile;

import android.os.Bundle;

import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.dynamic.FeedPresenter;

/**
 * Pages the dynamics of the profile's user (uid and biz types from the tab's arguments, read at
 * each load, so a changed biz type takes effect on the next refresh).
 */
public class PersonalDynamicPresenter extends FeedPresenter {

    /**
     * May be null; loadData then sends uid 0 and a null biz type.
     */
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
                        // A missing response or missing data becomes a null list for onDataLoaded
                        // to handle.
                        onDataLoaded(response == null || response.getData() == null
                                ? null : response.getData().getDynamic());
                        showFooter();
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        onLoadFailure();
                        showFooter();
                    }
                });
    }

    /** The tab's footer page (the user's card above the list) shows once the feed has answered. */
    private void showFooter() {
        // Skipped when the UI has been detached by the time the reply arrives.
        if (isUiAttached()) {
            getUI().setRefreshing(true);
        }
    }
}
