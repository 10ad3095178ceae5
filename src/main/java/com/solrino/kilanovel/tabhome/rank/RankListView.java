/*
 * View contract through which the rank presenter hands ranked lists to the ranking tab, one method
 * per card.
 */
package com.solrino.kilanovel.tabhome.rank;

import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ContributorRespDetailInfo;

import java.util.List;

public interface RankListView extends BaseView {

    /**
     * 展示主播排行
     */
    void showAnchorRanks(List<DataAnchorsRank> anchorRanks);

    /**
     * Delivers the contributor ranking; the fragment hides the card for a null or empty list.
     */
    void showContributorRanks(List<ContributorRespDetailInfo> contributorRankList);

    /**
     * Delivers the fan group ranking with the same empty-list handling.
     */
    void showFansGroupRanks(List<FansGroupResp> fansGroupRespList);
}
