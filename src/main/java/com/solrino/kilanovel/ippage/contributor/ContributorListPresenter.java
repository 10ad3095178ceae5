/*
 * Keeps the page number and asks GroupApi for one page of the view's tag and contribution type at
 * a time. The view is told before each request (onLoadStart) and after it (onDataLoaded); it can
 * read getPageNo to place the result. A failed later page rolls the counter back, so the next
 * loadMore asks for that page again.
 */
package com.solrino.kilanovel.ippage.contributor;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponseContributorInfos;

/**
 * Loads the contributor ranking of the view's tag page by page; page 1 replaces the list, the
 * next pages add to it.
 */
public class ContributorListPresenter extends BasePresenter<ContributorListView> {
    private static final int PAGE_SIZE = 20;

    private int pageNo = 1;

    /**
     * Lets the view tell whether the page that arrived is the first one, which replaces the list,
     * or a later one, which adds to it.
     */
    public int getPageNo() {
        return pageNo;
    }

    public void refresh() {
        pageNo = 1;
        loadPage();
    }

    public void loadMore() {
        // Advances before the request, so a page whose request fails must be undone in failure.
        pageNo++;
        loadPage();
    }

    private void loadPage() {
        // Captured so the callback knows which page it answers, even if refresh or loadMore has
        // changed pageNo since.
        final int requestedPage = pageNo;
        getUI().onLoadStart();
        GroupApi.getInstance().fetchTagContributors(ContributorListActvity.ANALYTICS_TAG, getUI().getTagId(),
                getUI().getContributionType(), pageNo, PAGE_SIZE, new ResponseCallback<ResponseContributorInfos>() {
                    @Override
                    public void completed(ResponseContributorInfos response) {
                        if (isActivityExist()) {
                            getUI().onDataLoaded(response == null ? null : response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        // Rolls back only a later page that is still the latest request. When page
                        // 2 fails, pageNo returns to 1 and the next loadMore asks for page 2
                        // again. If refresh has reset pageNo to 1 meanwhile, 1 differs from 2 and
                        // nothing changes. Page 1 is never decremented.
                        if (requestedPage > 1 && pageNo == requestedPage) {
                            pageNo--;
                        }
                        if (isActivityExist()) {
                            getUI().onDataLoaded(null);
                        }
                    }
                });
    }

    public void enterLiveRoom(long roomId) {
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(getContext(),
                ContributorListActvity.ANALYTICS_TAG, roomId, 0);
    }
}
