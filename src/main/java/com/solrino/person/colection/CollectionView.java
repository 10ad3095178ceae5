/*
 * Callbacks the presenter uses to push all rows gathered so far, the first page's tabs and total
 * count, and a refresh after a delete.
 */
package com.solrino.person.colection;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface CollectionView extends BaseListView {

    void showTimelineList(List<TimelineItemResp> timelineItemResps);

    void showTabs(List<DataTabResp> tabs, long count);

    void refreshList();

}
