/*
 * Implemented by StarInteractActivity.InteractFragment: a page of interactions with the server's
 * total, an empty check, an end to loading and a load-more switch.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStarFeedBean;

import java.util.ArrayList;

/**
 * A paged list of a star's interactions, with the total the server counts.
 */
public interface StarInteractView extends BaseView {

    void showFeedList(ArrayList<DataStarFeedBean> list, int total);

    void checkEmptyState();

    void finishLoading();

    void setLoadMoreEnabled(boolean enabled);
}
