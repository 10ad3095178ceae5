/*
 * Keeps a running list of one status's parties for a group's manager and gives it to the view page
 * by page, starting from page one again on refresh. Each answer is matched to the page it asked
 * for: the first page replaces the list and later pages add to it. A non-empty page moves the
 * counter on and keeps load-more enabled. A successful delete asks the view to refresh.
 */
package com.solrino.kilanovel.communitygroup.activity;

import com.solrino.base.bean.data.DataGroupPartyManage;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponsePartyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a group's parties of one status for its manager, and deletes a party.
 */
public class CommunityManagePresenter extends BasePresenter<CommunityManageView> {

    private static final int PAGE_SIZE = 20;
    /**
     * Every party loaded since the last first-page answer; the view only ever gets a copy of it.
     */
    private final List<DataPartyInfo> parties = new ArrayList<>();
    /**
     * The next page to request, starting at 1; it moves only when a page brings parties.
     */
    private int page = 1;

    public void refreshPartyList(String status, int groupId) {
        page = 1;
        loadPartyList(status, groupId);
    }

    public void loadPartyList(String status, int groupId) {
        // Captured so the answer knows which page it was for, even if page changes before it
        // arrives.
        final int requested = page;
        GroupApi.getInstance().getPartyList(getUI().getPageName(), groupId, status, 1, requested, PAGE_SIZE,
                new ResponseCallback<ResponsePartyList>() {
                    @Override
                    public void completed(ResponsePartyList response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        List<DataPartyInfo> list = response == null || response.getData() == null
                                ? null : response.getData().getData();
                        if (requested == 1) {
                            parties.clear();
                        }
                        DataGroupPartyManage manage = null;
                        // Any non-empty page counts as having more. With pages of 20, a first page
                        // of 20 leaves 20 parties and page 2. A second page of none then gives a
                        // null manage and turns load-more off, and the empty view stays hidden
                        // because 20 parties remain.
                        boolean hasMore = list != null && !list.isEmpty();
                        if (hasMore) {
                            parties.addAll(list);
                            page = requested + 1;
                            manage = new DataGroupPartyManage();
                            manage.setGroupActivityList(new ArrayList<>(parties));
                        }
                        getUI().finishLoading();
                        getUI().onPartyManageLoaded(manage, requested);
                        getUI().setLoadMoreEnabled(hasMore);
                        getUI().setEmptyVisible(parties.isEmpty());
                    }

                    @Override
                    public void failure(Throwable error) {
                        // The page counter is not touched here, so the next load asks for the same
                        // page again.
                        if (isActivityExist()) {
                            getUI().finishLoading();
                        }
                    }
                });
    }

    public void deleteParty(DataPartyInfo info) {
        GroupApi.getInstance().deleteParty(getUI().getPageName(), info.getId(), new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isActivityExist()) {
                    getUI().refreshPartyList();
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }
}
