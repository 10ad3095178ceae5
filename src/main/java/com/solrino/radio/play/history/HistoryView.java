/*
 * Screen callbacks the history presenter drives beyond BaseListView: show the list, redraw on
 * network change, remove a deleted row.
 */
package com.solrino.radio.play.history;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.BaseListView;

import java.util.List;

public interface HistoryView extends BaseListView {

    void showHistoryList(List<TimelineItemResp> dataList);

    void onNetworkStateChanged();

    void onItemDeleted(TimelineItemResp item,int position);
}
