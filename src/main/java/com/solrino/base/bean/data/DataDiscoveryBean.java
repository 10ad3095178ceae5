/*
 * One discovery entry holding a live room, a user, a list of ads and an int dataType. Only the
 * room has a setter, so it is the one part a caller can swap after the object is filled.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataDiscoveryBean implements BaseData {

    private DataLiveRoomInfo roomResq;
    private DataLogin userResp;
    private List<DataAdv> advInfoRespList;
    private int dataType;

    public DataLiveRoomInfo getRoomResq() {
        return roomResq;
    }

    public void setRoomResq(DataLiveRoomInfo roomResq) {
        this.roomResq = roomResq;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public List<DataAdv> getAdvInfoRespList() {
        return advInfoRespList;
    }

    public int getDataType() {
        return dataType;
    }
}
