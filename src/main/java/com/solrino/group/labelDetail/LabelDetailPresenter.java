/*
 * Fetches one label's timeline page by page for a LabelDetailView and keeps the pages loaded so
 * far in one list. parseArguments sets the label id and type from a Bundle, refresh goes back to
 * page 1, and loadLabels requests pageIndex. A non-empty result is appended, advances pageIndex
 * and hands the whole list to the view. Responses for a page other than the current one are
 * dropped, and reportPageShow sends a page-view analytics event.
 */
package com.solrino.group.labelDetail;

import android.os.Bundle;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.response.DataCategoryLabels;
import com.solrino.base.bean.response.ResponseCategoryLabels;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;

import java.util.ArrayList;
import java.util.List;

public class LabelDetailPresenter extends BasePresenter<LabelDetailView> {

    /**
     * 1-based; it advances only after a non-empty page, so an empty or failed page is requested
     * again on the next load.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int labelId = 0;
    private int labelType = 0;

    /**
     * Accumulates all pages; it is cleared only when a page-1 response arrives with a non-null
     * list.
     */
    private List<TimelineItemResp> items;

    public LabelDetailPresenter() {
        items = new ArrayList<>();
    }


    /**
     * A null bundle keeps the defaults of 0; Bundle.getInt also gives 0 for a missing key.
     */
    public void parseArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        labelId = bundle.getInt("label_id");
        labelType = bundle.getInt("label_type");
    }

    /**
     * Old items stay on screen until the page-1 response replaces them.
     */
    public void refresh() {
        pageIndex = 1;
        loadLabels();

    }


    public void setLabelType(int type) {
        labelType = type;
    }


    public void loadLabels() {
        // requestPage is captured so the callback can detect staleness: if page 2 is in flight and
        // refresh resets pageIndex to 1, the page-2 response sees 2 ≠ 1 and is ignored.
        final int requestPage = pageIndex;
        GroupApi.getInstance().queryCategoryLabels(getUI().getPageName(), labelId, labelType, requestPage, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleLabels((ResponseCategoryLabels) o);
            }

            public void handleLabels(ResponseCategoryLabels resp) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // A response for a page other than the current one is out of date.
                if (requestPage != pageIndex) {
                    return;
                }
                getUI().finishLoading();
                DataCategoryLabels data = resp.getData();
                if (data != null) {
                    List<TimelineItemResp> temp = data.getData();
                    if (temp != null) {
                        if (requestPage == 1) {
                            items.clear();
                        }
                        // An empty page turns load-more off and leaves pageIndex unchanged. The
                        // view still gets the list, and the empty view shows if nothing was loaded
                        // before.
                        if (temp.size() <= 0) {
                            getUI().setLoadMoreEnabled(false);
                        } else {
                            items.addAll(temp);
                            getUI().setLoadMoreEnabled(true);
                            pageIndex++;
                        }
                        getUI().onTimelineLoaded(items, data);
                        if (items.size() <= 0) {
                            getUI().showEmptyView(true);
                        } else {
                            getUI().showEmptyView(false);
                        }
                    } else {
                        // A null list on page 1 shows the empty view; on a later page the current
                        // state is kept.
                        if (requestPage == 1) {
                            getUI().showEmptyView(true);
                            getUI().setLoadMoreEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // A failure does not check requestPage. Items already loaded stay visible, and
                // with none the empty view shows and load-more is turned off.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                getUI().finishLoading();
                if (items.size() > 0) {
                    getUI().showEmptyView(false);
                } else {
                    getUI().showEmptyView(true);
                    getUI().setLoadMoreEnabled(false);
                }

            }
        });
    }

    /**
     * Reports only while the activity exists, with type "7" and the view's current page id.
     */
    public void reportPageShow() {
        if (isActivityExist()) {
            AnalyticsManager.getInstance().builder("default", "lable_page_show")
                    .setType("7")
                    .setCurrentPageId(getUI().getCurrentPageId())
                    .report();

        }

    }

    public int getLabelId() {
        return labelId;
    }

}
