/*
 * Unlike the response classes, it has no header; it only wraps a TimelineItemResp list.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * One page of the timeline items filed under a category label.
 */
public class DataCategoryLabels {
    private List<TimelineItemResp> data;

    public List<TimelineItemResp> getData() {
        return data;
    }
}
