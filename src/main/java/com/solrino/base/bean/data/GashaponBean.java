/*
 * A read-only pair of a list of timeline items and a DataGashaponUser, userResp, both returned by
 * reference.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import java.util.List;

public class GashaponBean implements BaseData {
    private List<TimelineItemResp> data;
    private DataGashaponUser userResp;

    public List<TimelineItemResp> getData() {
        return data;
    }

    public DataGashaponUser getUserResp() {
        return userResp;
    }
}
