/*
 * Carries one page of essence timeline items; the setter keeps the given list reference and the
 * getter hands back that same list, which is null until set.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * One page of a group's selected (essence) dynamics.
 */
public class DataEssenceFeedFlow implements BaseData {

    private List<TimelineItemResp> essenceDynamic;

    public List<TimelineItemResp> getEssenceDynamic() {
        return essenceDynamic;
    }

    public void setEssenceDynamic(List<TimelineItemResp> essenceDynamic) {
        this.essenceDynamic = essenceDynamic;
    }
}
