/*
 * The first page is split between showRanking and showRankingPage; later pages reach
 * showMoreRanking, and onRefreshFinished ends a first-page load. Loading and empty states come
 * from BaseListView.
 */
package com.solrino.kilanovel.tabme.guard;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.FansGroupResp;

import java.util.List;

/**
 * The guard-group ranking: the top groups on the podium, the rest in the list below.
 */
public interface GuardGroupRankingView extends BaseListView {

    /** The top groups, shown on the podium. */
    void showRanking(List<FansGroupResp> datas);

    /** The groups after the podium, replacing the list. */
    void showRankingPage(List<FansGroupResp> datas);

    /** The next page of groups, added to the list. */
    void showMoreRanking(List<FansGroupResp> datas);

    void onRefreshFinished();
}
