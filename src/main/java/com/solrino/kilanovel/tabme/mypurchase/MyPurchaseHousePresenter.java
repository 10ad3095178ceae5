/*
 * Pages through the user's bought live rooms: refresh resets to page 1, and loadRooms asks for the
 * current page and merges the reply into one list shown whole. enterRoom hands a room id to the
 * live module.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the live rooms the user has bought, page by page, for FrgMyPurchaseHouseFragment.
 */
public class MyPurchaseHousePresenter extends BasePresenter<MyPurchaseHouseView> {
    private static final int PAGE_SIZE = 20;

    /**
     * The next page to ask for; only a successful reply moves it.
     */
    private int pageNo = 1;
    private final ArrayList<DataLiveRoomInfo> rooms = new ArrayList<>();

    public void refresh() {
        pageNo = 1;
        loadRooms();
    }

    public void loadRooms() {
        final int requestPage = pageNo;
        NetworkManager.getInstance().getPaidRoomList(requestPage, PAGE_SIZE, FrgMyPurchaseHouseFragment.TAG,
                new ResponseCallback<ResponseLivesList>() {
                    @Override
                    public void completed(ResponseLivesList response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().stopRefreshing();
                        // An unsuccessful reply stops the spinner and changes nothing else.
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataLives data = response.getData();
                        List<DataLiveRoomInfo> list = data == null ? null : data.getData();
                        // Page 1 replaces the list, so a refresh drops rooms the server no longer
                        // returns.
                        if (requestPage == 1) {
                            rooms.clear();
                        }
                        if (list != null) {
                            rooms.addAll(list);
                        }
                        // Load more stays on only after a full page of 20 rooms.
                        getUI().setLoadMoreEnabled(list != null && list.size() >= PAGE_SIZE);
                        pageNo = requestPage + 1;
                        getUI().showHouses(rooms);
                    }

                    @Override
                    public void failure(Throwable error) {
                        // A failed request keeps the page counter, so the next loadRooms retries
                        // that page.
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().stopRefreshing();
                        }
                    }
                });
    }

    public void enterRoom(long roomId) {
        LiveModuleService live = ServiceHub.getInstance().getLiveModuleService();
        // Nothing happens when the live module service is missing or the presenter has no context;
        // the final 0 is passed as is.
        if (live != null && getContext() != null) {
            live.enterRoom(getContext(), FrgMyPurchaseHouseFragment.TAG, roomId, 0);
        }
    }
}
