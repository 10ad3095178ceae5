/*
 * The calls the play-history presenter makes on its screen: loading state, the load-more and
 * refresh switches, the empty view, the full loaded list, clearing, and removing a row.
 */
package com.solrino.kilanovel.tabme.playhistory;

import com.solrino.base.BaseView;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * The play history screen as its presenter drives it.
 */
public interface PlayHistoryView extends BaseView {

    void stopLoading();

    void enableLoadMore(boolean b);

    void enableRefresh(boolean b);

    void showEmptyView(boolean isShown);

    /** The whole list loaded so far. */
    void showHistory(List<TimelineItemResp> list);

    void clearHistory();

    void removeItem(int position);
}
