/*
 * Holds one page of timeline items together with a list of tabs; both lists are returned as held,
 * so either may be null if never filled.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import java.util.List;

public class DataPlayHistoryList implements BaseData {
    private List<TimelineItemResp> pageData;
    private List<DataTabResp> tabList;

    public List<TimelineItemResp> getPageData() {
        return pageData;
    }

    /**
     * The kinds of history to filter by; sent with the first page.
     */
    public List<DataTabResp> getTabList() {
        return tabList;
    }
}
