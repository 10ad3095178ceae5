package com.solrino.kilanovel.communitygroup.activity;

import android.os.Bundle;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.ResponseCallback;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponsePartyInfo;

/**
 * Pages the posts of one party (id and sort from the page's arguments); a refresh loads the
 * party itself too, and a vote for one of its options is sent from here.
 */
public class PartyFeedPresenter extends FeedPresenter {

    private final long partyId;
    private int sortType;

    public PartyFeedPresenter(Bundle arguments) {
        partyId = arguments == null ? 0 : arguments.getLong(GroupPartyFragment.KEY_PARTY_ID);
        sortType = arguments == null ? 0 : arguments.getInt(GroupPartyFragment.KEY_TYPE);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    private AutoPlayFeedView getPartyView() {
        return isUiAttached() ? (AutoPlayFeedView) getUI() : null;
    }

    @Override
    public void loadData() {
        if (page == 1) {
            loadParty();
        }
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

    private void loadParty() {
        GroupApi.getInstance().getPartyDetail(requestTag, partyId, new ResponseCallback<ResponsePartyInfo>() {
            @Override
            public void completed(ResponsePartyInfo response) {
                DataPartyInfo info = response == null ? null : response.getData();
                if (getPartyView() != null) {
                    getPartyView().setPartyInfo(info);
                    if (info == null) {
                        getPartyView().showDeletedEmptyView();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * Votes for the option of the party.
     */
    public void loadPartyData(long optionId, long partyId) {
        GroupApi.getInstance().voteParty(requestTag, partyId, optionId, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (getPartyView() != null) {
                    getPartyView().loadMoreParties();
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
        dynamicList.add(0, item);
        if (isUiAttached()) {
            getUI().setTimelineList(dynamicList);
        }
    }
}
