/*
 * Combines a live room record with a descriptive text about the actor's live session; both fields
 * are independent and start null.
 */
package com.solrino.base.bean.data;

public class DataNovelLiveInfo implements BaseData {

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
