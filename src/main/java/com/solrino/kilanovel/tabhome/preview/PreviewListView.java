/*
 * View contract for PreviewListPresenter: each load begins with onLoadingStart and ends with
 * stopRefreshing, on success or failure; after a success the full merged list is shown.
 */
package com.solrino.kilanovel.tabhome.preview;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPreview;

import java.util.List;

/**
 * The list of coming live rooms of one category, as PreviewListPresenter fills it page by page.
 */
public interface PreviewListView extends BaseView {

    void showPreviews(List<DataPreview> previews);

    void onLoadingStart();

    void stopRefreshing();

    void setLoadMoreEnabled(boolean enabled);

    void setRefreshEnabled(boolean enabled);
}
