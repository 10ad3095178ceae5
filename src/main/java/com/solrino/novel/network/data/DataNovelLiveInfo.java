/*
 * Groups one DataLiveRoomInfo object with a text description, both read and written through plain
 * accessors.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataLiveRoomInfo;

public class DataNovelLiveInfo implements BaseData {

    /**
     * Held by reference and null until set; the getter returns the same object, so changes through
     * it show here.
     */
    private DataLiveRoomInfo roomResp;
    private String actorLiveDesc;

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }

    public String getActorLiveDesc() {
        return actorLiveDesc;
    }

    public void setActorLiveDesc(String actorLiveDesc) {
        this.actorLiveDesc = actorLiveDesc;
    }

}
