/*
 * A single result list that must report the keyword it was loaded for and accept pages of data.
 */
package com.solrino.person.search.contract;

import com.solrino.base.BaseListView;

import java.util.List;

/**
 * One result list of the search screen.
 */
public interface SearchResultView extends BaseListView {

    String getKeyword();

    /**
     * Shows a page of results; the first page replaces what is shown.
     */
    void showListData(List data, boolean firstPage);
}
