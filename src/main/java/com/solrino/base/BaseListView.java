package com.solrino.base;

/**
 * A view that shows a refreshable list with an empty state.
 */
public interface BaseListView extends BaseView {

    void setEmptyVisible(boolean visible);

    void startRefreshing();

    void finishLoading();

    void setLoadMoreEnabled(boolean enable);

    void setRefreshEnabled(boolean enable);
}
