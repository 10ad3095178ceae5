/*
 * Pairs a group with the timeline items listed under it in the find feed; both fields are plain
 * references and are null until set.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataGroup;

import java.util.List;

/**
 * One group of the find feed: the group and the contents shown under it.
 */
public class DataGroupFind implements BaseData {

    private DataGroup tagResp;
    /**
     * The items are typed as GroupFindTimeline, which adds nothing to TimelineItemResp, so code
     * that reads TimelineItemResp can use them.
     */
    private List<GroupFindTimeline> timelineItemRespList;

    public DataGroup getTagResp() {
        return tagResp;
    }

    public void setTagResp(DataGroup tagResp) {
        this.tagResp = tagResp;
    }

    public List<GroupFindTimeline> getTimelineItemRespList() {
        return timelineItemRespList;
    }

    public void setTimelineItemRespList(List<GroupFindTimeline> timelineItemRespList) {
        this.timelineItemRespList = timelineItemRespList;
    }
}
