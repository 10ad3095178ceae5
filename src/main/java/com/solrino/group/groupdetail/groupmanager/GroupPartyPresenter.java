/*
 * Pages through a group's party list and submits the parties a user picks. The caller either seeds
 * the list with preloaded parties via setupParties or lets showOrLoadParties fetch page one. Each
 * later loadParties call appends the next page to the shared parties list and hands the whole list
 * to the view. setupParties must run before any request, because it sets the group id that every
 * request uses.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.base.bean.data.DataPartyInfoList;
import com.solrino.group.network.response.ResponsePartyList;

import java.util.ArrayList;
import java.util.List;

public class GroupPartyPresenter extends BasePresenter<PartySelectView> {

    private long groupId;
    private boolean hasLoaded;
    /**
     * Accumulates every page loaded so far. showParties always receives this whole list, not just
     * the newest page.
     */
    private List<DataPartyInfo> parties = new ArrayList<>();
    /**
     * Index of the next page to request, starting at 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public void setupParties(long groupId, List<DataPartyInfo> parties) {
        this.groupId = groupId;
        // Preloaded parties count as the first page
        if (parties != null && !parties.isEmpty()) {
            this.parties.clear();
            this.parties.addAll(parties);
            // hasLoaded is set only here, so showOrLoadParties skips the network only when parties
            // were preloaded.
            hasLoaded = true;
            // Example: 20 preloaded parties stand in for page 1, so the next loadParties asks for
            // page 2.
            pageIndex = 2;
        }
    }

    public void showOrLoadParties() {
        if (hasLoaded) {
            getUI().showParties(parties);
        } else {
            // Without preloaded data the list restarts from page 1 and is emptied, so the first
            // page is not appended to stale entries.
            pageIndex = 1;
            parties.clear();
            loadParties();
        }
    }

    public void loadParties() {
        // getUI() is read before the request is sent, so the view must be attached when this runs.
        GroupApi.getInstance().getPartyList(getUI().getPageName(), groupId, "2,3", 2, pageIndex, pageSize, new ResponseCallback<ResponsePartyList>() {
            @Override
            public void completed(ResponsePartyList p) {
                if (isActivityExist()) {
                    getUI().finishLoading();
                    DataPartyInfoList partyInfoList = p.getData();
                    // A missing or empty page marks the end of the list: load-more is switched off
                    // and pageIndex stays put.
                    if (partyInfoList.getData() == null || partyInfoList.getData().isEmpty()) {
                        getUI().setLoadMoreEnabled(false);
                    } else {
                        parties.addAll(partyInfoList.getData());
                        getUI().showParties(parties);
                        // The index advances only after a non-empty page, so a failed or empty
                        // request asks for the same page next time.
                        pageIndex++;
                        getUI().setLoadMoreEnabled(true);
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().finishLoading();
                }
            }
        });
    }

    public void commitSelectedParties(List<DataPartyInfo> selectedParties) {
        // Nothing is sent for a null or empty selection, and the view receives no onPartiesSaved
        // call.
        if (selectedParties == null || selectedParties.isEmpty()) {
            return;
        }
        String partyIds = joinPartyIds(selectedParties);
        GroupApi.getInstance().joinParties(getUI().getPageName(), groupId, partyIds, 1, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData p) {
                if (isActivityExist()) {
                    // Any completed call is reported to the view as a successful save.
                    getUI().onPartiesSaved(true);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().onPartiesSaved(false);
                }
            }
        });
    }

    // Builds a comma-separated list of party ids
    private String joinPartyIds(List<DataPartyInfo> selectedParties) {
        StringBuilder builder = new StringBuilder();
        int len = selectedParties.size();
        for (int i = 0; i < len; i++) {
            DataPartyInfo partyInfo = selectedParties.get(i);
            // The last id gets no trailing comma. For example, ids 7, 12 and 30 give "7,12,30",
            // and a single id 7 gives "7".
            if (i < len - 1) {
                builder.append(partyInfo.getId() + ",");
            } else {
                builder.append(String.valueOf(partyInfo.getId()));
            }
        }
        return builder.toString();
    }

}
