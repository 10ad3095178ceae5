/*
 * Holds a room, a flag for whether a video url exists, and timeline items. Only the flag can be
 * changed after the object is filled.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataEndLive implements BaseData {

    private DataLiveRoomInfo roomResp;
    private boolean hasVideoUrl;
    private List<TimelineItemResp> timelineItemRespList;

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public boolean isHasVideoUrl() {
        return hasVideoUrl;
    }

    public void setHasVideoUrl(boolean hasVideoUrl) {
        this.hasVideoUrl = hasVideoUrl;
    }

    public List<TimelineItemResp> getTimelineItemRespList() {
        return timelineItemRespList;
    }
}
