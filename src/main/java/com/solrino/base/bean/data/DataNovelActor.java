/*
 * Links a novel role name and an actor live description to that actor's live room info and
 * DataLogin user; all four are only read through getters.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataNovelActor implements BaseData {
    private String actorLiveDesc;
    private String roleName;
    private DataLiveRoomInfo roomResp;
    private DataLogin userResp;

    public String getActorLiveDesc() {
        return actorLiveDesc;
    }

    public String getRoleName() {
        return roleName;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }
}
