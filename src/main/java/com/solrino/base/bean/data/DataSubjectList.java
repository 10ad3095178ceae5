/*
 * Wraps a list of TimelineItemResp entries held in itemList, read-only.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import java.util.List;

public class DataSubjectList implements BaseData {
    private List<TimelineItemResp> itemList;

    public List<TimelineItemResp> getItemList() {
        return itemList;
    }
}
