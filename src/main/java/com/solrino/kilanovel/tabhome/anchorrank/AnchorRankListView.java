/*
 * Declares the callbacks a ranking list screen receives: history results with their tab and date,
 * and current-ranking results.
 */
package com.solrino.kilanovel.tabhome.anchorrank;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataAnchorsRank;

import java.util.List;

public interface AnchorRankListView extends BaseListView{
    //历史
    void showHistoryRanks(int tabIndex, String dates, List<DataAnchorsRank> anchorsRanks);

    //搜索
    void showSearchRanks(List<DataAnchorsRank> anchorsRanks);


}
