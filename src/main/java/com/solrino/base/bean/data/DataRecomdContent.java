/*
 * Pairs one room, in roomResq, with one user, in userResp; there are no setters, so both stay as
 * built.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataRecomdContent implements BaseData {
    private DataLiveRoomInfo roomResq;
    private DataLogin userResp;

    public DataLiveRoomInfo getRoomResq() {
        return roomResq;
    }

    public DataLogin getUserResp() {
        return userResp;
    }
}
