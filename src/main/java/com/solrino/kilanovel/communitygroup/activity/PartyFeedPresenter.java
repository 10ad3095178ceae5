/*
 * Supplies the inherited feed with one party's posts: loadData asks for the current page in the
 * current sort and hands the list, or null, to onDataLoaded. A successful vote for an option makes
 * the UI load more parties. A post just published to the party goes in front without a reload.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.os.Bundle;

import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.ResponseCallback;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.group.network.GroupApi;

/**
 * Pages the posts of one party (id and sort from the page's arguments), and sends a vote for one
 * of its options.
 */
public class PartyFeedPresenter extends FeedPresenter {

    private final long partyId;
    private int sortType;

    public PartyFeedPresenter(Bundle arguments) {
        // Without arguments, the party id and the sort are both 0.
        partyId = arguments == null ? 0 : arguments.getLong(GroupPartyFragment.KEY_PARTY_ID);
        sortType = arguments == null ? 0 : arguments.getInt(GroupPartyFragment.KEY_TYPE);
    }

    /**
     * Only changes what the next loadData sends; nothing reloads here.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public void loadData() {
        GroupApi.getInstance().getPartyFeed(requestTag, partyId, sortType, page, pageSize,
                new ResponseCallback<ResponseDynamicFeedFlow>() {
                    @Override
                    public void completed(ResponseDynamicFeedFlow response) {
                        onDataLoaded(response == null || response.getData() == null
                                ? null : response.getData().getDynamic());
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        onLoadFailure();
                    }
                });
    }

    /**
     * Votes for the option of the party.
     */
    public void loadPartyData(long optionId, long partyId) {
        // Sends the partyId argument, which hides the field of the same name.
        GroupApi.getInstance().voteParty(requestTag, partyId, optionId, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                // The UI is cast to AutoPlayFeedView, so this presenter's UI has to be one.
                if (isUiAttached()) {
                    ((AutoPlayFeedView) getUI()).loadMoreParties();
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * Puts a post just published to the party at the top of the list.
     */
    public void insertItem(TimelineItemResp item) {
        // Index 0 shifts every other item down by one; the UI then gets the whole list again.
        dynamicList.add(0, item);
        if (isUiAttached()) {
            getUI().setTimelineList(dynamicList);
        }
    }
}
