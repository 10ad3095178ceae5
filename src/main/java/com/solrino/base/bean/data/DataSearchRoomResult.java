package com.solrino.base.bean.data;

public class DataSearchRoomResult implements BaseData {
    private long roomId;

    public long getRoomId() {
        return roomId;
    }
}
