/*
 * Holds a list of TimelineItemResp entries and an int data total stored separately from the list's
 * size.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataMyVideoWrapper implements BaseData {

    private List<TimelineItemResp> data;
    private int dataTotal;

    public List<TimelineItemResp> getData() {
        return data;
    }

    public int getDataTotal() {
        return dataTotal;
    }
}
