/*
 * Defines the screen for a user's story or favourite-novel list and what the presenter drives on
 * it: the list, the empty state, row removal and loading controls.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;

import java.util.List;

/**
 * A user's stories or favourite novels, as MeNovelFragment shows them.
 */
public interface MeNovelView extends BaseView {

    /** The whole list loaded so far. */
    void showNovels(List<DataNovelDetailWithUserInfo> novels);

    /**
     * Shown when the loaded list is empty, after a page loads or after a page fails.
     */
    void showEmptyView(boolean show);

    /**
     * Called after a confirmed delete, with the position the delete was requested for.
     */
    void removeNovelAt(int position);

    void finishLoading();

    void setLoadMoreEnabled(boolean enable);

    void setRefreshEnabled(boolean enable);
}
