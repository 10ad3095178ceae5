/*
 * Loads the guard intimacy ranking page by page for one room and pushes the growing list to the
 * view. readArguments must run first to set the room id that each request uses. loadRanking
 * requests the current pageNum; refresh resets it to 1 and loadNextPage advances it, and the
 * response handler appends to a shared list, replacing it when page 1 arrives, before telling the
 * view whether more pages exist and whether the list is empty. enterRoom picks which room tip to
 * show from the anchor type and follow state.
 */
package com.solrino.kilanovel.guardranking;

import android.os.Bundle;

import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataGuardRankingList;
import com.solrino.base.bean.response.ResponseGuardRankingList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.manager.RoomTipHelper;

import java.util.ArrayList;
import java.util.List;

public class GuardRankingPresenter2 extends BasePresenter<GuardRankingListView> {
    private long roomId;
    private long currRoomUid;
    /**
     * One-based page counter shared by refresh, loadNextPage and the failure rollback.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Holds every page loaded so far; the same list instance is passed to showRankingList after
     * each successful page.
     */
    private List<DataGuardRanking> rankingList = new ArrayList<>();

    public void readArguments(Bundle bundle) {
        // A missing key yields Bundle's default of 0.
        roomId = bundle.getLong("roomId_or_uid");
        currRoomUid = bundle.getLong("curr_room_uid");
    }

    public void loadRanking() {
        NetworkManager.getInstance().queryGuardRankingList(
                "Android_GuardIntimacyRankingFragment",
                roomId,
                pageNum,
                pageSize,
                new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleRanking((ResponseGuardRankingList) o);
                    }

                    public void handleRanking(ResponseGuardRankingList response) {
                        // If the view is gone, nothing happens, not even hideLoading.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        getUI().hideLoading();

                        // An unsuccessful or empty response stops after hiding the loading state
                        // and keeps pageNum as it was.
                        if (response == null || !response.isSuccess()) {
                            return;
                        }

                        DataGuardRankingList data = response.getData();
                        if (data == null || data.getData() == null) {
                            return;
                        }

                        List<DataGuardRanking> rankingData = data.getData();
                        // Page 1 replaces the accumulated rows, so a refresh does not duplicate
                        // the earlier pages.
                        if (pageNum == 1) {
                            rankingList.clear();
                        }
                        rankingList.addAll(rankingData);
                        getUI().showRankingList(rankingList);
                        // Only an empty page ends paging: a page of 20 or even of 5 rows keeps
                        // hasMore true, and the next request that returns 0 rows sets it false.
                        if (rankingData.size() == 0) {
                            getUI().setHasMore(false);
                        } else {
                            getUI().setHasMore(true);
                        }
                        // Based on the accumulated total, so an empty later page does not show the
                        // empty view while earlier rows exist.
                        getUI().showEmptyView(rankingList.size() > 0 ? false : true);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        // On failure pageNum is rolled back, so a later loadNextPage retries the
                        // failed page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        getUI().hideLoading();
                    }
                });
    }

    public void loadNextPage() {
        // The counter advances before the request; the failure path steps it back.
        pageNum++;
        loadRanking();
    }

    public void refresh() {
        pageNum = 1;
        loadRanking();
    }

    public void enterRoom(int anchorType, boolean isFollow, int from, long anchorUid) {
        // Anchor type 1 shows the mic check tip only when the user does not follow; every other
        // type shows the plain tip whatever the follow state.
        if (anchorType == 1) {
            if (!isFollow) {
                RoomTipHelper.checkMicAndShowTip(getContext(),
                        LiveRoomPresenter.dataLiveRoomInfo,from,anchorUid);
            }
        } else {
            RoomTipHelper.showTip(getContext(),from,anchorUid);
        }
    }
}
