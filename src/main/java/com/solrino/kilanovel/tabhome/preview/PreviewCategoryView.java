/*
 * Callbacks the presenter drives after each page load: the merged list, the end of the refresh
 * spinner, whether more pages can load, and the empty view, alongside switches for refreshing.
 */
package com.solrino.kilanovel.tabhome.preview;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPreview;

import java.util.List;

/**
 * One category's page of coming live rooms, as PreviewCategoryPresenter fills it page by page.
 */
public interface PreviewCategoryView extends BaseView {

    void showPreviews(List<DataPreview> previews);

    void stopRefreshing();

    void setLoadMoreEnabled(boolean enabled);

    void setRefreshEnabled(boolean enabled);

    void showEmptyView();

    void hideEmptyView();

    void autoRefresh();
}
