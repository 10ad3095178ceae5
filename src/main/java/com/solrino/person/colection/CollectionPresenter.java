/*
 * Pages through one user's favorites and feeds the results to a CollectionView. reload stores the
 * user and an optional bizType filter and restarts at page one. requestPage fetches the page held
 * in page; each non-empty result is appended to items and moves page forward, so repeated calls
 * walk through the list. A first-page response also clears items and sends the tab list and total
 * count. deleteItem turns off one favorite and asks the view to refresh once that succeeds.
 */
package com.solrino.person.colection;

import com.solrino.base.bean.data.DataCollection;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.response.ResponseCollection;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.DailyRewardsApi;

import java.util.ArrayList;
import java.util.List;

public class CollectionPresenter extends BasePresenter<CollectionView> {

    /**
     * Next page to request, counting from 1; it advances only when a page returns rows.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Rows gathered across pages; cleared whenever a page-one response arrives.
     */
    private List<TimelineItemResp> items = new ArrayList<>();
    private String bizType;
    private long userId;

    public void reload(long userId, String bizType) {
        page = 1;
        this.userId = userId;
        this.bizType = bizType;
        requestPage();
    }

    public void requestPage() {
        DailyRewardsApi.getInstance().getCollectionList(ColectionActivity.PAGE_ID, userId, bizType, page, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onDataSuccess((ResponseCollection) o);
            }

            public void onDataSuccess(ResponseCollection data) {
                // A response that arrives after the view is gone, or with no body, is dropped.
                if (getUI() != null && !getUI().isDestoryed() && data != null) {
                    getUI().hideLoading();
                    DataCollection purchaseCollection = data.getData();
                    if (purchaseCollection != null) {
                        List<TimelineItemResp> pageData = purchaseCollection.getPageData();
                        if (page == 1) {
                            items.clear();
                            List<DataTabResp> tabList = purchaseCollection.getTabList();
                            // init tab;
                            getUI().showTabs(tabList, purchaseCollection.getCollectCount());
                        }

                        if (pageData != null) {
                            // For example, with pageSize 20, a first page of 20 leaves 20 items
                            // and page 2, and a second page of 5 leaves 25 items and page 3. A
                            // third, empty page only turns off has-more, and page stays 3.
                            if (pageData.size() <= 0) {
                                getUI().setHasMore(false);
                            } else {
                                getUI().setHasMore(true);
                                items.addAll(pageData);
                                getUI().showTimelineList(items);
                                page++;
                            }
                        }
                        if (items.size() <= 0) {
                            getUI().showTimelineList(items);
                            getUI().showEmptyView(true);
                        } else {
                            getUI().showEmptyView(false);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().hideLoading();
                    // A first-page failure shows the empty view. A later failure keeps the rows
                    // and leaves page unchanged, so the same page is asked for next time.
                    if (page == 1) {
                        getUI().showEmptyView(true);
                    }
                }
            }
        });
    }

    public void deleteItem(TimelineItemResp resp){
        // Sends collect status 0 for the item's content id and item type.
        NetworkManager.getInstance().updateCollectStatus(ColectionActivity.PAGE_ID, resp.getContentId(), resp.getItemType(), 0, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onDataSuccess((ResponseNoData) o);
            }

            public void onDataSuccess(ResponseNoData data) {
                if (getUI()!= null && !getUI().isDestoryed()){
                    getUI().refreshList();
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

}
