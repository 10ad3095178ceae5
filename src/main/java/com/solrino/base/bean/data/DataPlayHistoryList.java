package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import java.util.List;

public class DataPlayHistoryList implements BaseData {
    private List<TimelineItemResp> pageData;

    public List<TimelineItemResp> getPageData() {
        return pageData;
    }
}
