/*
 * Loads the star interaction list page by page and keeps the accumulated items. After each page it
 * passes the whole list and the server total to the view. refresh resets to page 1, so the next
 * response replaces the held list.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.data.DataStarFeedBeanWrapper;
import com.solrino.base.bean.response.ResponseStarInteract;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;

public class StarInteractPresenter extends BasePresenter<StarInteractView> {
    public static final int PAGE_SIZE = 20;

    private int page = 1;
    /**
     * Holds every page received since the last page-1 response; the view always receives this
     * whole list.
     */
    private ArrayList<DataStarFeedBean> interacts = new ArrayList<>();

    public void refresh() {
        page = 1;
        loadInteracts();
    }

    public void loadInteracts() {
        // getUI() is used before sending, so a view must be attached when this is called.
        NetworkManager.getInstance().getStarInteracts(page, PAGE_SIZE, getUI().getPageName(), new ResponseCallback<ResponseStarInteract>() {
            @Override
            public void completed(ResponseStarInteract response) {
                handleInteracts(response);
            }

            void handleInteracts(ResponseStarInteract response) {

                // The view check and finishLoading come before the success check, so a failed
                // response also stops the loading indicator.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();

                if (null == response || !response.isSuccess()) {
                    return;
                }

                DataStarFeedBeanWrapper data = response.getData();
                if (data == null) {
                    return;
                }

                ArrayList<DataStarFeedBean> pageData = data.data;
                // A missing item list is dropped without changing load-more or the page number.
                if (pageData == null) {
                    return;
                }
                if (page == 1) {
                    interacts.clear();
                }
                // For example, page 1 with 20 items sets page to 2 and enables load-more. An empty
                // page disables load-more and keeps the page where it is, so a later call asks for
                // that page again.
                if (pageData.size() == 0) {
                    getUI().setLoadMoreEnabled(false);
                } else {
                    page++;
                    getUI().setLoadMoreEnabled(true);
                }

                interacts.addAll(pageData);

                getUI().showFeedList(interacts, data.dataTotal);


            }

            @Override
            public void failure(Throwable ex) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().checkEmptyState();
            }


        });
    }

}
