/*
 * Pages through the draw history using one shared counter, pageNo. loadRecords resets it to 1 and
 * loadMoreRecords moves it up by one, and both then send a request for that page with PAGE_SIZE
 * rows. The reply clears the list on page 1, shows the rows, and sets load-more from how full the
 * page was. A failure moves the counter back so the same page is asked for again.
 */
package com.solrino.room.gift.gashapon;

import com.solrino.base.bean.data.DataBackpackGachaHistoryList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.room.gift.backpack.BackpackListener;
import com.solrino.room.gift.backpack.BackpackManager;

/** Loads the gashapon draw history a page at a time; a short page ends the loading of more. */
public class GashaponRecordPresenter extends BasePresenter<GashaponRecordView> {

    private static final String PAGE = "Android_GashaponRecordFragment";
    public static final int PAGE_SIZE = 20;

    /**
     * The 1-based page number of the latest request.
     */
    private int pageNo = 1;

    public void loadRecords() {
        pageNo = 1;
        load();
    }

    public void loadMoreRecords() {
        pageNo++;
        load();
    }

    private void load() {
        // Captured so each reply is handled by the page it asked for, even if pageNo changes
        // before the reply arrives.
        final int page = pageNo;
        BackpackManager.getInstance().getGashaponHistory(page, PAGE_SIZE, PAGE, new BackpackListener() {
            @Override
            public void onGashaponHistoryLoaded(DataBackpackGachaHistoryList history) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();
                // Only a page-1 reply clears the list, so a refresh replaces the rows and a later
                // page adds to them.
                if (page == 1) {
                    getUI().clearRecords();
                }
                if (history != null && history.getDatas() != null) {
                    getUI().showRecords(history, page);
                    // A full page of 20 keeps load-more on; 19 or fewer rows, or null data, turns
                    // it off.
                    getUI().setLoadMoreEnabled(history.getDatas().size() >= PAGE_SIZE);
                } else {
                    getUI().setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onGashaponHistoryFailed(Throwable throwable) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().finishLoading();
                }
                // A failed page-3 request puts pageNo back to 2, so the next loadMoreRecords asks
                // for page 3 again. Page 1 is never moved below 1. This step runs even when the
                // view is gone.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }
}
