/*
 * Lets a page show material pages, toggle its empty view, and stop its progress and load-more
 * states.
 */
package com.solrino.video.material.dubbing;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMaterialDetail;

import java.util.List;

/** A page listing the materials of one topic. */
public interface MaterialListView extends BaseView {

    void hideProgress();

    void setHasMore(boolean hasMore);

    void showData(List<DataMaterialDetail> data);

    void showEmptyView(boolean show);
}
