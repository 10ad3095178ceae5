/*
 * Wraps a list of timeline items under data; the getter returns the stored list, which is null
 * until set.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataTimelineList implements BaseData{

    private List<TimelineItemResp> data;

    public List<TimelineItemResp> getData() {
        return data;
    }

    public void setData(List<TimelineItemResp> data) {
        this.data = data;
    }
}
