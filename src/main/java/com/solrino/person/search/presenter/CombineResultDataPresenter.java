/*
 * The presenter for the combined result list shows the result tabs widget (held as the filter) as
 * soon as a first page of results arrives, so tabs appear only once there is something to filter.
 * Paging and loading come from SearchListPresenter, which is built with the result type.
 */
package com.solrino.person.search.presenter;

import android.view.View;

import com.solrino.base.bean.data.DataSearchResult;
import com.solrino.person.com.SearchListPresenter;
import com.solrino.person.search.contract.SearchResultView;
import com.solrino.person.search.view.SearchResultWidget;

import java.util.List;

/**
 * The combined results; the result tabs (the filter) show once its first page arrives.
 */
public class CombineResultDataPresenter extends SearchListPresenter<SearchResultView> {

    /**
     * The filter may be null at construction and set later through setFilter. Until then, pages
     * arrive without revealing any tabs.
     */
    private SearchResultWidget filter;

    public CombineResultDataPresenter(int type, SearchResultWidget filter) {
        super(type);
        this.filter = filter;
    }

    public void setFilter(SearchResultWidget filter) {
        this.filter = filter;
    }

    @Override
    protected void onPageShown(List<DataSearchResult> list, boolean firstPage) {
        // Only the first page reveals the filter; later pages leave its visibility as it is, so
        // hiding it elsewhere is not undone by paging.
        if (firstPage && filter != null && filter.getView() != null) {
            filter.getView().setVisibility(View.VISIBLE);
        }
    }
}
