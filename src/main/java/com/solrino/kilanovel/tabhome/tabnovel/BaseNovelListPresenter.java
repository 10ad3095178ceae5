/*
 * Drives a paged novel list for a tab view. Subclasses implement loadData to send a request that
 * ends in requestCallback, and the callback folds each returned page into the shared novels list
 * and pushes it to the view. The page counter is the state that ties these together: refresh
 * resets it to 1, and each non-empty response advances it. Clearing on the first page, the
 * load-more footer, isFirstPage and the load-time report all depend on it. Item taps open the
 * reader and send click analytics.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.text.TextUtils;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelHotList;
import com.solrino.base.bean.response.ResponsNoveHotlList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.group.analytics.GroupAnalyticsUtil;
import com.solrino.group.provider.GroupContextProvider;
import com.solrino.kilanovel.R;
import com.solrino.novel.reading.NovelReaderLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Base presenter for paged novel lists.
 */

public abstract class BaseNovelListPresenter extends BasePresenter<NovelTabView> {

    /**
     * Next page to request, starting at 1. It only advances after a response that carried at least
     * one novel, so a failed or empty load asks for the same page again.
     */
    protected int page = 1;
    protected int pageSize = 20;
    /**
     * Rows gathered across all loaded pages. The list is cleared only when a first-page response
     * arrives, not when refresh is called, so old rows stay visible until new data lands.
     */
    protected List<DataNovelDetailWithUserInfo> novels = new ArrayList<>();
    /**
     * Start time of the latest refresh, used as the begin timestamp of the load report; load-more
     * calls leave it unchanged.
     */
    protected long lastRequestTime;

    public void refresh() {
        this.page = 1;
        loadData();
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * True once exactly one page has been appended: page starts at 1 and becomes 2 after the first
     * non-empty response.
     */
    public boolean isFirstPage() {
        return page == 2;
    }

    public abstract void loadData();

    public void refreshData() {
        refresh();
    }

    public void loadMoreData() {
        loadData();
    }

    public void openNovelDetail(DataNovelDetailWithUserInfo novel) {
        openNovel(novel);
    }

    /**
     * Every branch first returns if the view is gone or detached, because a response can arrive
     * after the screen has closed.
     */
    protected ResponseCallback requestCallback = new ResponseCallback<ResponsNoveHotlList>() {
        @Override
        public void completed(ResponsNoveHotlList response) {
            handleResponse(response);
        }

        public void handleResponse(ResponsNoveHotlList response) {
            if (getUI() == null || getUI().isDetached()) {
                return;
            }
            getUI().refreshFinished();
            if (response != null) {
                DataNovelHotList data = response.getData();
                if (data != null) {
                    // Receives the page number that was just requested, before it is advanced
                    // below.
                    onPageLoaded(page, data);
                    if (page == 1) {
                        novels.clear();
                    }
                    List<DataNovelDetailWithUserInfo> listNew = data.getNovels();
                    if (listNew != null && listNew.size() > 0) {
                        novels.addAll(listNew);
                        getUI().setLoadingVisible(true);
                        // Example: refresh sets page 1, and a response with 20 novels clears the
                        // list, adds 20 and moves page to 2. A following load-more that returns 20
                        // more moves it to 3.
                        page++;
                    } else {
                        // An empty page hides the footer, which ends load-more. Page stays where
                        // it is, so a later call requests it again.
                        getUI().setLoadingVisible(false);
                    }
                }
                // Runs even when data is null, so the view is redrawn with the rows already held.
                getUI().showNovelList(novels);
                String action = getString(R.string.logcenter_report_success);
                if (novels.size() > 0) {
                    getUI().setEmptyVisible(false);
                } else {
                    getUI().setEmptyVisible(true);
                    action = getString(R.string.logcenter_report_success_response);
                }
                // Page is 1 or 2 only while at most one page has been appended. So the report
                // covers the initial load and the load right after it, but not deeper load-more
                // pages.
                if (page <= 2) {
                    if (!TextUtils.isEmpty(getUI().getLoadReportName())) {
                        EventTracker.getInstance().track(ReportEvent.create(getUI().getLoadReportName(), lastRequestTime, System.currentTimeMillis(), action));
                    }
                }
            }
        }

        @Override
        public void failure(Throwable error) {
            if (getUI() == null || getUI().isDetached()) {
                return;
            }
            getUI().refreshFinished();
            // Rows already loaded stay on screen after a failure, and the page counter is left
            // unchanged so a retry asks for the same page.
            if (novels.size() > 0) {
                getUI().setEmptyVisible(false);
            } else {
                getUI().setEmptyVisible(true);
            }
            if (page <= 2) {
                if (!TextUtils.isEmpty(getUI().getLoadReportName())) {
                    // A null error is reported with a fixed failure label instead of a message.
                    EventTracker.getInstance().track(ReportEvent.create(getUI().getLoadReportName(), lastRequestTime, System.currentTimeMillis(), error == null ? "300-failure" : error.getMessage()));
                }
            }
        }
    };

    /**
     * Default does nothing; subclasses override it to read extra fields from each page before its
     * novels are merged.
     */
    public void onPageLoaded(int page, DataNovelHotList data) {
        // hook for subclasses
    }

    public void openNovel(DataNovelDetailWithUserInfo novelDetailWithUserInfo) {
        if (novelDetailWithUserInfo != null) {
            // Passes the novel's type and id, plus the tab id and page name taken from the view,
            // to the reader launcher; a null novel is ignored.
            NovelReaderLauncher.requestProgressAndOpen(getContext(), novelDetailWithUserInfo.getNovelType(), novelDetailWithUserInfo.getNovelId(), getUI().getTabType().getId(), getUI().getPageName(), false);
            StatisticsUtils.onEvent(getContext(), "click_article");
        }
    }

    /**
     * Report book clicks
     */
    public void reportNovelClick(DataNovelDetailWithUserInfo novel) {
        if (novel != null) {
            // The source page id comes from the context itself when it implements
            // GroupContextProvider, otherwise from AnalyticsHelper.
            if (getContext() instanceof GroupContextProvider) {
                GroupAnalyticsUtil.reportNovelClick(GroupAnalyticsUtil.getPageKey(getContext()),
                        novel.getNovelId(), AnalyticsHelper.getPageId(getContext()), ((GroupContextProvider) getContext()).getSourcePageId());
            } else {
                GroupAnalyticsUtil.reportNovelClick(GroupAnalyticsUtil.getPageKey(getContext()),
                        novel.getNovelId(), AnalyticsHelper.getPageId(getContext()), AnalyticsHelper.getSourcePageId2(getContext()));
            }
        }
    }
}
