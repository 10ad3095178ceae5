/*
 * Callbacks through which the label-detail presenter hands results to the list fragment that
 * implements them: the accumulated timeline items, and whether the empty view should show.
 */
package com.solrino.group.labelDetail;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.response.DataCategoryLabels;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * A list of the contents under a category label, filled by LabelDetailPresenter.
 */
public interface LabelDetailView extends BaseListView {

    /**
     * items holds every page loaded so far; data is the latest page.
     */
    void onTimelineLoaded(List<TimelineItemResp> items, DataCategoryLabels data);

    void showEmptyView(boolean show);
}
