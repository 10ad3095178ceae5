package com.solrino.base.bean.data;

import java.util.List;

public class DataEndLive implements BaseData {

    private DataLiveRoomInfo roomResp;
    private boolean hasVideoUrl;
    private List<?> timelineItemRespList;

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public boolean isHasVideoUrl() {
        return hasVideoUrl;
    }

    public List<?> getTimelineItemRespList() {
        return timelineItemRespList;
    }
}
