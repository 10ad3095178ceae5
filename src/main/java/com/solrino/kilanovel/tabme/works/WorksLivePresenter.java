/*
 * Loads a user's live rooms page by page, keeps them in liveRooms, and pushes the whole list to
 * the LiveWorksView after each successful response. refresh resets the cursor and page index to
 * the first page, and loadNextPage advances the index. Both share one request path: page-1
 * responses replace the list and later pages append to it. deleteLive removes a room on the
 * server, then notifies the view and drops the local entry.
 */
package com.solrino.kilanovel.tabme.works;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;

public class WorksLivePresenter extends BasePresenter<LiveWorksView> {
    // 下一页更新的游标
    private long cursor;
    /**
     * Stays 0 until the first load. refresh sets it to 1, and loadNextPage advances it before the
     * request, so a first call to loadNextPage also requests page 1.
     */
    private int pageIndex = 0;
    private final int pageSize = 20;
    /**
     * The same list instance is passed to showLiveList on every response.
     */
    ArrayList<DataLiveRoomInfo> liveRooms;

    public WorksLivePresenter() {
        cursor = 1;
        liveRooms = new ArrayList<>();
    }

    public void deleteLive(final int position, long liveId) {
        NetworkManager.getInstance().deleteLiveRoom(liveId, "Android_MeTabLivingFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void failure(Throwable cause) {
            }

            @Override
            public void completed(ResponseNoData data) {
                // Failures and unsuccessful responses leave both the view and the list untouched.
                if (data == null || !data.isSuccess()) {
                    return;
                }
                if (isActivityExist()) {
                    getUI().onLiveDeleted(position);
                }

                // The local entry is removed even when the activity is gone, but only for an index
                // inside the list; -1 or a stale index past the end is ignored.
                if (position >= 0 && position <= (liveRooms.size() - 1)) {
                    liveRooms.remove(position);

                }
            }
        });
    }

    public void openLiveRoom(long liveWorkId) {
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(getContext(),
                getUI().getPageName(), liveWorkId, 18005L);
    }

    public void loadNextPage(long userId) {
        // The index is not rolled back when the request fails, so the next call asks for the
        // following page.
        pageIndex = pageIndex + 1;
        loadLives(userId);

    }

    public void refresh(long userId) {
        // Resets the cursor so a refresh starts again from the first page.
        cursor = 1;
        pageIndex = 1;
        loadLives(userId);

    }

    private void loadLives(long userId) {
        NetworkManager.getInstance().requestUserLiveList(userId, cursor, pageIndex, pageSize, "Android_MeTabLivingFragment", new ResponseCallback<ResponseLivesList>() {
            @Override
            public void failure(Throwable cause) {
                // A failure stops the refresh indicator and turns off load-more.
                if (isActivityExist()) {
                    getUI().stopRefresh();
                    getUI().setLoadMoreEnabled(false);
                }
            }

            @Override
            public void completed(ResponseLivesList resp) {
                // 刷新结束
                if (!isActivityExist()) {
                    return;
                }
                getUI().stopRefresh();
                if (resp == null || !resp.isSuccess()) {
                    // An unsuccessful response shows the empty state even when rooms from earlier
                    // pages are held.
                    getUI().showEmpty(true);
                    return;
                }
                DataLives data = resp.getData();
                if (data != null) {
                    // 保存下一页索引
                    cursor = data.getCursor();
                    ArrayList<DataLiveRoomInfo> liveList = data.getData();
                    // Page 1 replaces the list; later pages append.
                    if (pageIndex == 1) {
                        liveRooms.clear();
                    }
                    liveRooms.addAll(liveList);
                    getUI().setTotal(data.getDataTotal());
                    getUI().showLiveList(liveRooms);
                    // A full page of 20 keeps load-more on; 13 rooms marks the last page.
                    if (liveList.size() < pageSize) {
                        // 最后一页
                        getUI().setLoadMoreEnabled(false);
                    } else {
                        getUI().setLoadMoreEnabled(true);
                    }
                    getUI().showEmpty(liveRooms.size() > 0 ? false : true);
                } else {
                    getUI().showEmpty(true);
                }

            }
        });
    }

    /**
     * True after a refresh, or after loadNextPage from the initial state, until the next page is
     * requested.
     */
    public boolean isFirstPage() {
        return pageIndex == 1;
    }
}
