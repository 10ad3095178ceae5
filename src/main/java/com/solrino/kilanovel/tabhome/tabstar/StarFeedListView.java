package com.solrino.kilanovel.tabhome.tabstar;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStarFeedBean;

import java.util.ArrayList;

/**
 * A paged list of star feeds.
 */
public interface StarFeedListView extends BaseView {

    void refresh();

    void loadMore();

    void showFeedList(ArrayList<DataStarFeedBean> list);

    void checkEmptyState();

    void finishLoading();

    void setLoadMoreEnabled(boolean enabled);
}
