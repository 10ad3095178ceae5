/*
 * Loads a user's work list page by page for a WorkListView, accumulating the rows in workList.
 * refresh resets paging to page 1, raises a generation counter and calls loadPage, which requests
 * the current pageIndex. A response or failure is ignored if the generation changed since its
 * request, or if the UI is gone. The first page clears the list and shows tabs. A non-empty page
 * drops offline rooms, is appended to the list and advances the page index. An empty page turns
 * load-more off.
 */
package com.solrino.person.mywork;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.DailyRewardsApi;
import com.solrino.base.bean.data.DataWork;
import com.solrino.base.bean.response.ResponseWork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkListPresenter extends BasePresenter<WorkListView> {

    /**
     * The 1-based page to request next; it advances only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private long userId;
    private String workType;
    private List<TimelineItemResp> workList = new ArrayList<>();
    /**
     * Bumped by each refresh so that responses to older requests can be recognised and dropped.
     */
    private int refreshGeneration = 0;

    /**
     * 刷新
     */
    public void refresh(long userId,String workType) {
        pageIndex = 1;
        refreshGeneration++;
        this.userId = userId;
        this.workType=workType;
        loadPage();
    }

    /**
     * 加载页面数据
     */
    public void loadPage() {
        // For example, a refresh made while page 3 is loading moves the generation from 1 to 2, so
        // the page 3 reply sees 1 != 2 and is discarded.
        final int requestGeneration = refreshGeneration;
        DailyRewardsApi.getInstance().getWorkList(WorkListActivity.REQUEST_PAGE, userId,workType, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleResponse((ResponseWork) response);
            }

            public void handleResponse(ResponseWork responseInviteList) {
                if (requestGeneration != refreshGeneration) {
                    return;
                }

                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (null != responseInviteList) {
                    getUI().finishLoading();
                    DataWork data = responseInviteList.getData();
                    if (data != null) {
                        List<TimelineItemResp> loadMoreList = data.getWorkList();
                        if (pageIndex == 1) {
                            // The list is cleared only when the first page arrives, so old rows
                            // stay visible until new data replaces them.
                            workList.clear();
                            List<DataTabResp> tabList = data.getTabList();
                            getUI().showTabs(tabList, data.getWorkCount());
                        }

                        if (loadMoreList != null) {
                            // An empty page leaves pageIndex unchanged.
                            if (loadMoreList.size() <= 0) {//没有下一页了
                                getUI().setLoadMoreEnabled(false);
                            } else {
                                getUI().setLoadMoreEnabled(true);
                                removeOfflineRooms(loadMoreList);
                                workList.addAll(loadMoreList);
                                // The same workList instance is passed on every page, holding all
                                // rows loaded so far.
                                getUI().showWorkList(workList);
                                // For example, after page 1 returns 20 items, the next load
                                // requests page 2.
                                pageIndex++;
                            }
                        }

                        // Emptiness is judged on the accumulated total, so a first page made up
                        // only of offline rooms shows the empty view even though load-more stays
                        // enabled.
                        if (workList.size() <= 0) {
                            getUI().showEmptyView(true);
                        } else {
                            getUI().showEmptyView(false);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (requestGeneration != refreshGeneration) {
                    return;
                }
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();
                // A failed later page keeps the rows already shown.
                if (pageIndex == 1) {
                    getUI().showEmptyView(true);
                }
            }
        });
    }

    //移除状态为 10 的直播间
    private void removeOfflineRooms(List<TimelineItemResp> list) {
        // Removal goes through the iterator so the list can shrink in place during the loop
        // without a ConcurrentModificationException.
        Iterator<TimelineItemResp> iterator = list.iterator();
        while (iterator.hasNext()) {
            TimelineItemResp resp = iterator.next();
            if (resp != null && resp.isItemTypeRoom()) {
                DataLiveRoomInfo roomResp = resp.getRoomResp();
                // Only room items whose status is 10 are removed; other items are kept.
                if (roomResp != null && roomResp.getStatus() == 10) {
                    iterator.remove();
                }
            }
        }
    }
}
