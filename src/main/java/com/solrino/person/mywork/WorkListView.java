/*
 * View contract driven by the presenter: showWorkList receives the whole accumulated list, and
 * showTabs receives the first page's tabs and total work count.
 */
package com.solrino.person.mywork;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface WorkListView extends BaseListView {

    void showWorkList(List<TimelineItemResp> list);

    void showTabs(List<DataTabResp> list, long workCount);
}
