/*
 * Extends BaseListView with the history screen's own callbacks: the full row list, the tabs,
 * finished deletions and the edit button.
 */
package com.solrino.person.history;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.download.DownloadRecord;

import java.util.List;

/**
 * The history screen as its presenter sees it.
 */
public interface IHistoryView extends BaseListView {

    /**
     * Every row loaded so far.
     */
    void showHistoryList(List<TimelineItemResp> list);

    void showTabs(List<DataTabResp> tabs, long showTabId);

    /**
     * Receives only the records whose delete request succeeded.
     */
    void onDeleteSuccess(List<DownloadRecord> recordList);

    /**
     * Hides the edit button when true.
     */
    void updateTitleRight(boolean isEditMode);
}
