/*
 * Callbacks through which list results reach the view: replace, append, and empty-state refresh.
 */
package com.solrino.kilanovel.page.view;

import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.BaseListView;

import java.util.List;

public interface FeedView extends BaseListView {
    void showData(List<DataDiscoveryBean> data);

    void appendData(List<DataDiscoveryBean> data);

    void updateEmptyState();
}
