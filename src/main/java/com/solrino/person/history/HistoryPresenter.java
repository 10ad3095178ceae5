/*
 * Keeps every loaded row in historyList and hands the view a copy after each page, so the view
 * always shows pages 1 to pageNo in order. loadHistory sets the kind and starts from page 1;
 * loadMoreHistory asks for the page after pageNo using the same kind. Deletion sends one request
 * per record and updates historyList and the view only after all of them have answered, counting
 * answers in a shared array. Radio drama taps are only reported to analytics.
 */
package com.solrino.person.history;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataPlayHistoryList;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePlayHistory;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads what the user watched, read or heard before, a page at a time, and deletes rows of it.
 */
public class HistoryPresenter extends BasePresenter<IHistoryView> {

    static final int PAGE_SIZE = 20;

    private final List<TimelineItemResp> historyList = new ArrayList<>();
    /**
     * Kept so that later pages ask for the same kind as the first.
     */
    private String bizType;
    /**
     * The last page that brought rows; 1 until then.
     */
    private int pageNo = 1;

    /**
     * The first page of the history of the given kinds; null for every kind.
     */
    public void loadHistory(String bizType) {
        this.bizType = bizType;
        requestPage(1);
    }

    public void loadMoreHistory() {
        // With pageNo 2 this asks for page 3.
        requestPage(pageNo + 1);
    }

    private void requestPage(final int page) {
        if (getUI() == null) {
            return;
        }
        NetworkManager.getInstance().getPlayHistory(bizType, page, PAGE_SIZE, getUI().getPageName(),
                new ResponseCallback<ResponsePlayHistory>() {
                    @Override
                    public void completed(ResponsePlayHistory response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        DataPlayHistoryList data = response != null ? response.getData() : null;
                        List<TimelineItemResp> pageData = data != null ? data.getPageData() : null;
                        // Old rows are cleared only when page 1 answers, so they stay shown while
                        // it loads; tabs are sent on page 1 alone, with 0 as the selected id.
                        if (page == 1) {
                            historyList.clear();
                            List<DataTabResp> tabs = data != null ? data.getTabList() : null;
                            if (tabs != null && tabs.size() > 0) {
                                getUI().showTabs(tabs, 0);
                            }
                        }
                        // pageNo moves only for a page with rows, so an empty page 3 leaves it at
                        // 2 and the next load asks for 3 again.
                        if (pageData != null && pageData.size() > 0) {
                            historyList.addAll(pageData);
                            pageNo = page;
                        }
                        // 20 rows keep load-more on; 7 rows or no list turn it off.
                        getUI().setLoadMoreEnabled(pageData != null && pageData.size() >= PAGE_SIZE);
                        // A copy, so later changes to historyList don't reach the list the view
                        // holds.
                        getUI().showHistoryList(new ArrayList<>(historyList));
                        getUI().setEmptyVisible(historyList.isEmpty());
                        getUI().updateTitleRight(historyList.isEmpty());
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        // Only a failed page 1 with no rows shows the empty view; otherwise the
                        // shown rows stay.
                        if (page == 1 && historyList.isEmpty()) {
                            getUI().setEmptyVisible(true);
                        }
                    }
                });
    }

    public void onRadioDramaClicked(DataRadioDramaSet radioDrama) {
        if (radioDrama == null || getUI() == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("radio_drama", String.valueOf(radioDrama.getRadioDramaId()));
        AnalyticsManager.getInstance().builder("consume", "radio_history_click")
                .setEventType("1")
                .setCurrentPageId(getUI().getCurrentPageId())
                .setExtras(map).send();
    }

    /**
     * Deletes the rows one request each; once every request has answered, the view is told which
     * were deleted.
     */
    public void deleteHistory(final List<DownloadRecord> records) {
        if (records == null || records.isEmpty() || getUI() == null) {
            return;
        }
        final List<DownloadRecord> deleted = new ArrayList<>();
        // A one-element array so the anonymous callbacks can increment a shared count.
        final int[] answered = {0};
        for (final DownloadRecord record : records) {
            int recordBizType;
            try {
                // A content type that isn't a number is sent as 0.
                recordBizType = Integer.parseInt(record.getContentType());
            } catch (NumberFormatException e) {
                recordBizType = 0;
            }
            NetworkManager.getInstance().deletePlayHistory(record.getContentId(), recordBizType,
                    getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
                        @Override
                        public void completed(ResponseNoData response) {
                            deleted.add(record);
                            onAnswered();
                        }

                        @Override
                        public void failure(Throwable error) {
                            onAnswered();
                        }

                        private void onAnswered() {
                            answered[0]++;
                            // Acts only on the last answer: with 3 records of which 2 succeed,
                            // both are removed and reported after the third answer; if none
                            // succeed, the view hears nothing.
                            if (answered[0] == records.size() && getUI() != null && !getUI().isDestoryed()
                                    && deleted.size() > 0) {
                                // Removes the rows equal to each deleted record's data object.
                                historyList.removeAll(itemsOf(deleted));
                                getUI().onDeleteSuccess(deleted);
                            }
                        }
                    });
        }
    }

    private static List<Object> itemsOf(List<DownloadRecord> records) {
        List<Object> items = new ArrayList<>();
        for (DownloadRecord record : records) {
            items.add(record.getData());
        }
        return items;
    }
}
