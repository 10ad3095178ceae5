/*
 * One page of collected timeline items with a tab list and a total collect count. The count is
 * separate from the page's size.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataCollection implements BaseData {

    private List<TimelineItemResp> pageData;
    private List<DataTabResp> tabList;
    private int collectCount;

    public List<TimelineItemResp> getPageData() {
        return pageData;
    }

    public List<DataTabResp> getTabList() {
        return tabList;
    }

    public int getCollectCount() {
        return collectCount;
    }
}
