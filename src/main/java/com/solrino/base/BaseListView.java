/*
 * Adds the controls a refreshable, pageable list needs on top of BaseView: empty state,
 * pull-to-refresh, load-more and ending a load. The three defaults only forward to these, so an
 * implementation needs only the five abstract methods.
 */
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

    /** The same as setEmptyVisible, under the name list presenters use. */
    default void showEmptyView(boolean show) {
        setEmptyVisible(show);
    }

    /** The same as finishLoading, under the name list presenters use. */
    default void hideLoading() {
        finishLoading();
    }

    /** Whether another page can be loaded; the same as setLoadMoreEnabled. */
    default void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }
}
