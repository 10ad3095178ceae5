/*
 * Declares a list screen that receives a list of guard ranking entries to display.
 */
package com.solrino.kilanovel.guardranking;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataGuardRanking;

import java.util.List;

public interface GuardRankingListView extends BaseListView {
    void showRankingList(List<DataGuardRanking> rankingList);
}
