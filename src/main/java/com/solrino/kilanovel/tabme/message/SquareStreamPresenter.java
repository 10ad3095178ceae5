/*
 * Loads the square feed page by page through FeedPresenter and reports analytics and timing for
 * each request. loadData sends a refresh or load-more event depending on page, then requests the
 * choice list. A usable response goes to onDataLoaded and is cached when it is page 1; a failure
 * goes to onLoadFailure. A handled response and a failure each report a ReportEvent with the
 * request's start and end times.
 */
package com.solrino.kilanovel.tabme.message;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.bean.response.ResponseChoiceList;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.kilanovel.R;

import java.util.List;

/**
 * package: com.solrino.kilanovel.tabme.message
 * describe: 广场 数据列表
 */
public class SquareStreamPresenter extends FeedPresenter {

    private static final String STREAM_KEY = "squareStream";

    @Override
    public void loadData() {
        // Page 1 counts as a pull-down refresh, any other page as a pull-up load.
        if (page == 1) {
            trackDropdownRefresh();
        } else {
            trackPullUpRefresh();
        }
        // Start time is taken before the request, so the report spans the network round trip.
        final long startTime = System.currentTimeMillis();
        NetworkManager.getInstance().requestChoiceList(getPageName(), page, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleResponse((ResponseChoiceList) o);
            }

            public void handleResponse(ResponseChoiceList response) {

                // A null response, null data or a detached UI stops here with no report, and the
                // feed gets neither onDataLoaded nor onLoadFailure.
                if (response != null && response.getData() != null && isUiAttached()) {
                    List<TimelineItemResp> list = response.getData().getChoiceList();
                    String extra = getString(R.string.logcenter_report_success);
                    // Only the first page is cached, under the UI's page name. An empty or null
                    // first page switches the report text to the success_response string.
                    if (page == 1) {
                        DataCacheUtils.saveBaseDataList(getUI().getPageName(), list);
                        if (null == list || list.size() <= 0) {
                            extra = getString(R.string.logcenter_report_success_response);
                        }
                    }
                    onDataLoaded(list);
                    EventTracker.getInstance().report(ReportEvent.create(STREAM_KEY, startTime, System.currentTimeMillis(), extra));
                }
            }

            @Override
            public void failure(Throwable throwable) {
                onLoadFailure();
                // A null throwable is reported with the fixed text "300-failure"; otherwise its
                // message is reported.
                EventTracker.getInstance().report(ReportEvent.create(STREAM_KEY, startTime, System.currentTimeMillis(), throwable == null ? "300-failure" : throwable.getMessage()));
            }
        });

    }

    /**
     * Not called from loadData. All three trackers read the current and source page ids from
     * getUI().
     */
    public void trackRecommendShow() {
        AnalyticsHelper.trackEvent("default", "index_recommend_show", "7", null, getUI().getCurrentPageId(), getUI().getSourcePageId());
    }

    public void trackDropdownRefresh() {
        AnalyticsHelper.trackEvent("consume", "page_dropdown_refresh", "4", null, getUI().getCurrentPageId(), getUI().getSourcePageId());
    }

    public void trackPullUpRefresh() {
        AnalyticsHelper.trackEvent("consume", "page_pullup_refresh", "4", null, getUI().getCurrentPageId(), getUI().getSourcePageId());
    }
}
