/*
 * Loads one rank type's anchor list page by page and pushes it to a MoreAnchorListView. refresh
 * shows the cached list once, on its first call, and then requests page 1; loadMore requests the
 * next page. Each response replaces or extends the accumulated items, updates load more and the
 * empty view, and saves a non-empty list to the cache under the same category. View calls are made
 * only while the view is attached.
 */
package com.solrino.kilanovel.subtabanchor.moreachor;

import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataMoreAnchorRankList;
import com.solrino.base.bean.response.ResponseMoreAnchorRankList;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.network.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

public class MoreAnchorRankPresenter extends BasePresenter<MoreAnchorListView> {
    private static final int PAGE_SIZE = 20;
    /**
     * Every entry loaded since the last page-1 response; this same list is handed to showList and
     * saved to the cache.
     */
    private List<DataAnchorsRank> items = new ArrayList<>();
    private String category;
    /**
     * Page to request next; set to 1 by refresh and incremented by loadMore.
     */
    private int page;
    private boolean firstLoad = true;

    public void setCategory(String category) {
        if (category != null) {
            this.category = category;
        } else {
            this.category = "";
        }
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils2.isNetworkConnected(AppManager.getInstance().getContext());
    }

    public void refresh() {
        // on the first refresh the cached list is shown before the request
        if (firstLoad) {
            firstLoad = false;
            if (isViewAttached()) {
                getUI().showList(DataCacheUtils.loadMoreAnchorRank(category));
            }
        }
        // Without a network the request is skipped, the indicator is stopped and a disconnect
        // toast is shown; page is left unchanged.
        if (isNetworkAvailable()) {
            page = 1;
            requestPage();
        } else if (isViewAttached()) {
            getUI().stopLoading();
            ToastUtils.showToast(getString(R.string.publish_live_net_disconnect));
        }
    }

    public void loadMore() {
        page++;
        requestPage();
    }

    private void requestPage() {
        NetworkManager.getInstance().requestMoreAnchorRankList(category, page, PAGE_SIZE,
                MoreAnchorRankFragment.PAGE_NAME,
                new ResponseCallback() {
                    @Override
                    public void completed(Object result) {
                        handleResult((ResponseMoreAnchorRankList) result);
                    }

                    @Override
                    public void failure(Throwable tr) {
                        if (isViewAttached()) {
                            getUI().stopLoading();
                            // After a failed request load more stays off until a later response
                            // with a full page turns it back on.
                            getUI().setLoadMoreEnabled(false);
                        }
                    }

                    public void handleResult(ResponseMoreAnchorRankList resp) {
                        if (isViewAttached()) {
                            getUI().stopLoading();
                            if (resp != null && resp.isSuccess()) {
                                DataMoreAnchorRankList data = resp.getData();
                                if (data != null && data.getData() != null) {
                                    List<DataAnchorsRank> anchorsRankList = data.getData();
                                    // A page-1 result replaces the list and later pages append to
                                    // it. Load more stays enabled only after a full page: 20 items
                                    // enable it, 13 disable it.
                                    if (page == 1) {
                                        items.clear();
                                    }
                                    items.addAll(anchorsRankList);
                                    getUI().showList(items);
                                    getUI().setLoadMoreEnabled(anchorsRankList.size() >= PAGE_SIZE);
                                    // The cache is written only for a non-empty list, so an empty
                                    // response never overwrites cached entries.
                                    if (items.size() == 0) {
                                        getUI().showEmpty();
                                    } else {
                                        getUI().hideEmpty();
                                        DataCacheUtils.saveMoreAnchorRank(items, category);
                                    }
                                }
                            }

                        }
                    }
                });
    }

    private boolean isViewAttached() {
        return getUI() != null && !getUI().isDetached();
    }
}
