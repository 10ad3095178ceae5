/*
 * Loads the recommended room timeline a page at a time. Page 1 replaces the view's list and later
 * pages are appended. The page counter moves only after a page that has rooms, and load-more stays
 * on only after a full page. Failures change no paging state, so the next loadMore repeats the
 * same page.
 */
package com.solrino.kilanovel.page.presenter;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.response.ResponseHome;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.page.view.FeedView;

import java.util.ArrayList;
import java.util.List;

/**
 * The live rooms now on air, a page at a time: refresh starts again from the first page.
 */
public class LiveFeedPresenter extends BasePresenter<FeedView> {

    private static final int PAGE_SIZE = 20;

    /**
     * The next page to request; reset by refresh and advanced only in completed.
     */
    private int page = 1;

    public void refresh() {
        page = 1;
        load();
    }

    public void loadMore() {
        // Reuses page as it stands; after a failed or empty page the same page is asked for again.
        load();
    }

    private void load() {
        // Captured so the callback decides between replacing and appending by the page it asked
        // for, even if refresh changes page meanwhile.
        final int requestPage = page;
        NetworkManager.getInstance().getRecommendRoomTimeline(requestPage, PAGE_SIZE, getUI().getPageName(),
                new ResponseCallback<ResponseHome>() {
                    @Override
                    public void completed(ResponseHome response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        List<DataDiscoveryBean> rooms = response == null || response.getData() == null
                                ? null : response.getData().getData();
                        if (rooms == null) {
                            // A missing response counts as an empty page, so on page 1 the view is
                            // cleared rather than left with old rooms.
                            rooms = new ArrayList<>();
                        }
                        if (requestPage == 1) {
                            getUI().showData(rooms);
                        } else {
                            getUI().appendData(rooms);
                        }
                        // For example, 20 rooms on page 1 set page to 2 and keep load-more on. 7
                        // rooms on page 2 set page to 3 but turn load-more off. An empty page
                        // leaves page unchanged.
                        if (rooms.size() > 0) {
                            page = requestPage + 1;
                        }
                        getUI().setLoadMoreEnabled(rooms.size() >= PAGE_SIZE);
                        getUI().updateEmptyState();
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        // On failure the list stays as it was; only the loading and empty states
                        // update.
                        getUI().updateEmptyState();
                    }
                });
    }

    public void enterRoom(DataLiveRoomInfo room) {
        // Enters by the room's id with the page name as the source.
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(getContext(), getUI().getPageName(),
                room.getRoomId(), 0);
    }
}
