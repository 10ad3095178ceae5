/*
 * Asks DailyRewardsApi for one result type's search results for the view's keyword, twenty at a
 * time, and feeds each answer back into the view. pageNo, the last page that answered, is the only
 * state carried between requests; each callback first checks the view still exists, then ends its
 * loading, shows the rows and decides whether more may be loaded.
 */
package com.solrino.person.com;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataSearchResult;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.DailyRewardsApi;
import com.solrino.person.network.response.ResponseSearchResult;
import com.solrino.person.search.contract.SearchResultView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the results of one result tab for the keyword of its view, a page at a time.
 */
public class SearchListPresenter<V extends SearchResultView> extends BasePresenter<V> {

    protected static final int PAGE_SIZE = 20;

    private final int type;
    /**
     * Changed only on success, so a failed next page is asked for again on the next load.
     */
    private int pageNo = 1;

    public SearchListPresenter(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * A list made after its keyword was set loads at once.
     */
    @Override
    public void onUICreate(Bundle savedInstanceState) {
        super.onUICreate(savedInstanceState);
        if (getUI() != null && !TextUtils.isEmpty(getUI().getKeyword())) {
            loadData(false);
        }
    }

    /**
     * Loads the first page, or the next one when loadMore. Without a keyword nothing is asked.
     */
    public void loadData(boolean loadMore) {
        final V ui = getUI();
        if (ui == null) {
            return;
        }
        String keyword = ui.getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            ui.finishLoading();
            return;
        }
        // With pageNo 3, loadMore asks for page 4; otherwise page 1.
        final int page = loadMore ? pageNo + 1 : 1;
        DailyRewardsApi.getInstance().search(ui.getPageName(), keyword, type, page, PAGE_SIZE,
                new ResponseCallback<ResponseSearchResult>() {
                    @Override
                    public void completed(ResponseSearchResult response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        List<DataSearchResult> list = null;
                        if (response != null && response.getData() != null) {
                            list = response.getData().getSearchStructureRespList();
                        }
                        // A missing list counts as an empty page, turning load-more off and, on
                        // page 1, replacing the rows.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        pageNo = page;
                        getUI().showListData(list, page == 1);
                        // A full page of 20 may have more after it; 19 rows turn loading more off.
                        getUI().setLoadMoreEnabled(list.size() >= PAGE_SIZE);
                        onPageShown(list, page == 1);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        // Only a failed first page shows the empty view; a failed later page keeps
                        // the rows already shown.
                        if (page == 1) {
                            getUI().setEmptyVisible(true);
                        }
                    }
                });
    }

    /**
     * Called after a page is shown.
     */
    protected void onPageShown(List<DataSearchResult> list, boolean firstPage) {
    }
}
