/*
 * Loads a group's essence feed page by page into an EssenceFeedView. It follows the same paging
 * pattern as the dynamic feed but has no live rooms, no load reporting and no generation check. A
 * non-empty page replaces the list on page 1, or appends to it on later pages, and advances
 * pageIndex. An empty or failed first page shows the empty state. An empty later page disables
 * load more. A separate method reports item clicks.
 */
package com.solrino.group.groupdetail.dynamic;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.data.DataEssenceFeedFlow;
import com.solrino.group.network.response.ResponseEssenceFeedFlow;

import java.util.HashMap;
import java.util.List;

public class EssenceFeedPresenter extends BasePresenter<EssenceFeedView> {

    /**
     * The next page to request. It is shared by refresh and load-more, and only a non-empty
     * response moves it forward.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public void refresh(long groupId) {
        pageIndex = 1;
        loadEssence(groupId);
    }

    public void loadEssence(long groupId) {
        GroupApi.getInstance().queryEssenceFeed(getUI().getPageName(), groupId, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleFeedFlow((ResponseEssenceFeedFlow) data);
            }

            public void handleFeedFlow(ResponseEssenceFeedFlow response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // Stops the loading indicator before the result is inspected, so an unsuccessful
                // response also ends loading.
                getUI().finishLoading();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    DataEssenceFeedFlow flow = response.getData();
                    if (flow == null) {
                        return;
                    }
                    List<TimelineItemResp> timelineItemRespList = flow.getEssenceDynamic();
                    if (timelineItemRespList != null && timelineItemRespList.size() > 0) {
                        if (pageIndex == 1) {
                            getUI().showEssence(timelineItemRespList);
                            getUI().setEmptyVisible(false);
                        } else {
                            getUI().appendEssence(timelineItemRespList);
                        }
                        pageIndex++;
                    } else {
                        // With no items on page 1 the empty state replaces the list and the footer
                        // is hidden. With no items on page 2 or later, paging is switched off
                        // instead.
                        if (pageIndex == 1) {
                            getUI().setEmptyVisible(true);
                            getUI().setFooterVisible(false);
                        } else {
                            getUI().setLoadMoreEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();
                // Only a first-page failure changes the empty state. For later pages pageIndex
                // stays as it is, so the next load retries the same page.
                if (pageIndex == 1) {
                    getUI().setEmptyVisible(true);
                    getUI().setFooterVisible(false);
                }
            }
        });
    }

    /**
     * Sends content id and biz type as extras, with the extras argument used as the current page
     * id. The item must be non-null.
     */
    public void trackEssenceClick(String currentPageId, String currentPageName, String thirdEvent,
                                  String extras, TimelineItemResp item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content_id", String.valueOf(item.getContentId()));
        map.put("biz_type", String.valueOf(item.getBizType()));
        AnalyticsManager.getInstance().builder(currentPageId, currentPageName)
                .setType(thirdEvent)
                .setCurrentPageId(extras)
                .setExtras(map)
                .build();
    }
}
