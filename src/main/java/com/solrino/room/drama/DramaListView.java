/*
 * Callbacks DramaListPresenter drives: replace or append rows, show the empty state, end the
 * refresh, and report the session outcome.
 */
package com.solrino.room.drama;

import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.BaseView;

import java.util.List;

interface DramaListView extends BaseView {
    void showDramas(List<DataPiaDrama> dramas);
    void appendDramas(List<DataPiaDrama> dramas);
    void showEmpty();
    void stopRefreshing();
    void onSessionResult(boolean success, long sessionId);
}
