/*
 * Group home timeline entry: a TimelineItemResp that also carries a nested item list, an activity
 * payload of type DataPartyInfo and an int type tag. It is a plain getter/setter bean, and nothing
 * here checks that type matches one of the two constants or which payload field is filled.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.DataPartyInfo;

import java.util.List;

/**
 * Description: 小组首页时间线条目
 */
public class NewGroupTimelineItemResp extends TimelineItemResp {

    /**
     * 标签（默认）
     **/
    public static final int GROUP_TAG_TYPE = 0;
    /**
     * 活动
     **/
    public static final int GROUP_ACTIVITY_TYPE = 1;

    private List<TimelineItemResp> timelineItemRespList;
    private DataPartyInfo groupActivityResp;

    /**
     * Defaults to 0, which equals GROUP_TAG_TYPE, when setType is never called.
     */
    private int type;

    public List<TimelineItemResp> getTimelineItemRespList() {
        return timelineItemRespList;
    }

    public void setTimelineItemRespList(List<TimelineItemResp> timelineItemRespList) {
        this.timelineItemRespList = timelineItemRespList;
    }

    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    public void setGroupActivityResp(DataPartyInfo groupActivityResp) {
        this.groupActivityResp = groupActivityResp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
