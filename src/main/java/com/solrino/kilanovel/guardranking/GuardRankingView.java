/*
 * Declares what the guard ranking presenter calls on its screen: tab totals, the ranking list,
 * user-card info and menu, and load-more toggling.
 */
package com.solrino.kilanovel.guardranking;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.library.view.BottomSheetDialog;

import java.util.List;

public interface GuardRankingView extends BaseListView {
    void showTotalDiamond(long totalDiamond, int type);

    void showUserCardInfo(String target, long targetId, boolean showAdminMenu, boolean showReport);

    void showUserCardMenu(String target, long targetId, BottomSheetDialog floatingLayerDialog, boolean showReport);

    void showRankingList(List<DataGuardRanking> rankingList);

    /**
     * Forwards to BaseListView's setLoadMoreEnabled, so implementers need not override it.
     */
    default void setLoadMoreEnable(boolean enable) {
        setLoadMoreEnabled(enable);
    }
}
