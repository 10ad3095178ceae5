/*
 * Callbacks a presenter uses to drive a paged anchor list screen: loading indicators, list
 * content, the empty state, and the refresh and load-more switches.
 */
package com.solrino.kilanovel.subtabanchor.moreachor;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnchorsRank;

import java.util.List;

public interface MoreAnchorListView extends BaseView {
    void stopLoading();

    void showEmpty();

    void showList(List<DataAnchorsRank> list);

    void autoRefresh();

    void setRefreshEnabled(boolean enabled);

    void setLoadMoreEnabled(boolean enabled);

    void hideEmpty();
}
