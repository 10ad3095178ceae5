/*
 * Callbacks driven by FindAnchorPresenter: showAnchors with loaded groups, hideLoading, and
 * setContentVisible plus showLoadError on failure; the presenter never calls setRefreshing.
 */
package com.solrino.kilanovel.subtabanchor.findanchor;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFindAnchor;

import java.util.List;

public interface FindAnchorView extends BaseView {
    void showAnchors(List<DataFindAnchor> anchors);
    void setContentVisible(boolean isVisible);
    void setRefreshing(boolean isRefreshing);
    void hideLoading();
    void showLoadError();
}
