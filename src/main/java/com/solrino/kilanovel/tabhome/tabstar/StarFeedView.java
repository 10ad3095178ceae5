package com.solrino.kilanovel.tabhome.tabstar;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.data.DataStarRankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The star page: coming shows, playbacks, banners and the rank.
 */
public interface StarFeedView extends BaseView {

    /** Playbacks; hasMore when the server holds more than are shown. */
    void showFeedList(ArrayList<DataStarFeedBean> list, boolean hasMore);

    /** Coming shows; hasMore when the server holds more than are shown. */
    void appendFeedList(ArrayList<DataStarFeedBean> list, boolean hasMore);

    void showAdvs(List<DataAdv> advs);

    void showRankInfo(DataStarRankInfo rankInfo);

    boolean isActive();

    void onLoadStart();

    void onLoadEnd();

    void finishPendingLoads();

    void setLoadMoreEnabled(boolean enabled);
}
