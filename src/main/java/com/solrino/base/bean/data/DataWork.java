/*
 * Three read-only fields: the work items, the tab list and a long work count. Nothing ties the
 * count to the list size, so it can differ from the number of items on a page.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * One page of a user's works, with the tabs and the total count on the first page.
 */
public class DataWork implements BaseData {

    private List<TimelineItemResp> workList;
    private List<DataTabResp> tabList;
    private long workCount;

    public List<TimelineItemResp> getWorkList() {
        return workList;
    }

    public List<DataTabResp> getTabList() {
        return tabList;
    }

    public long getWorkCount() {
        return workCount;
    }
}
