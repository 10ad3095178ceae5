/*
 * Wraps a list of timeline items under the name choiceList; the getter returns the stored list.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataChoiceList implements BaseData {

    private List<TimelineItemResp> choiceList;

    public List<TimelineItemResp> getChoiceList() {
        return choiceList;
    }
}
