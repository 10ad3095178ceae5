package com.solrino.kilanovel.tabhome.adapter;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataDynamicFeedFlow;

import java.util.List;

public interface LiveFeedView extends BaseView {

    /**
     * cursor marks the paging position for the next request.
     */
    void showLivingList(List<DataDynamicFeedFlow.LivingEntity> livingList, String cursor);

    void refresh();

    /**
     * Sets the pull-to-refresh indicator state.
     */
    void setPullRefreshing(boolean refreshing);

    void hideLoading();

    void showError();

    void showTags(List<String> labelList);

    /** The gashapon guide over the feed. */
    void showGashaponGuide();

    void hideGashaponGuide();

    /** The list replays its entry animation when the user comes back to it. */
    void markNeedRefresh();

    /**
     * The hint of the page's search box; pages without one ignore it.
     */
    default void setSearchText(String searchText) {
    }
}
