/*
 * Pairs a list of timeline items with one DataPartyInfo for the party's details. Both are stored
 * and returned as given.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataGroupPartyDynamic implements BaseData {

    private List<TimelineItemResp> dynamic;

    /**
     * Holds the same DataPartyInfo type that DataGroupPartyManage keeps in its list.
     */
    private DataPartyInfo groupActivityDetail;

    public List<TimelineItemResp> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<TimelineItemResp> dynamic) {
        this.dynamic = dynamic;
    }

    public DataPartyInfo getGroupActivityDetail() {
        return groupActivityDetail;
    }

    public void setGroupActivityDetail(DataPartyInfo groupActivityDetail) {
        this.groupActivityDetail = groupActivityDetail;
    }
}
