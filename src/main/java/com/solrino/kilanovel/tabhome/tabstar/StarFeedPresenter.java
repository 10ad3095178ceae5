/*
 * Pages through the star-coming list for StarFeedListView, 20 entries per request, and keeps every
 * loaded entry in one list that is handed to the view in full after each success. The page counter
 * advances only after a non-empty page, and refresh restarts it at 1 so the next success replaces
 * the list.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.data.DataStarFeedBeanWrapper;
import com.solrino.base.bean.response.ResponseStarComing;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;

public class StarFeedPresenter extends BasePresenter<StarFeedListView> {
    /**
     * Number of entries asked for per request.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 1-based number of the next page to request.
     */
    private int page = 1;
    private ArrayList<DataStarFeedBean> dataList = new ArrayList<>();

    /**
     * Only resets the counter; the old entries stay shown until the first page arrives and clears
     * them.
     */
    public void refresh() {
        page = 1;
        loadFeeds();
    }

    public void loadFeeds() {
        // The page name is read from the view when the request is sent, so a view must be attached
        // then.
        NetworkManager.getInstance().getStarComingList(page, PAGE_SIZE, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void failure(Throwable e) {
                // On failure the loading state is not finished here; only the empty-state check
                // runs.
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().checkEmptyState();
                }
            }

            @Override
            public void completed(Object data) {
                handleComing((ResponseStarComing) data);
            }

            public void handleComing(ResponseStarComing comingBack) {
                // A destroyed view returns before finishLoading. A failed response ends the loading
                // state and then returns.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();
                if (comingBack == null || !comingBack.isSuccess()) {
                    return;
                }
                DataStarFeedBeanWrapper starFeedBeanWrapper = comingBack.getData();
                if (starFeedBeanWrapper != null) {
                    ArrayList<DataStarFeedBean> starFeedBeanList = starFeedBeanWrapper.data;
                    if (starFeedBeanList != null) {
                        // The first page replaces what was loaded before; later pages append to
                        // it.
                        if (page == 1) {
                            dataList.clear();
                        }
                        // An empty page turns off load-more and leaves the counter unchanged, so a
                        // later load asks for the same page again.
                        if (starFeedBeanList.size() == 0) {
                            getUI().setLoadMoreEnabled(false);
                        } else {
                            page++;
                            getUI().setLoadMoreEnabled(true);
                        }
                        dataList.addAll(starFeedBeanList);
                        // The view always receives the presenter's own accumulated list instance.
                        getUI().showFeedList(dataList);
                    }
                }
            }

        });
    }

}
