package com.solrino.base.bean.data;

public class DataRecomdContent implements BaseData {
    private String roomResq;
    private String userResp;

    public String getRoomResq() {
        return roomResq;
    }

    public String getUserResp() {
        return userResp;
    }
}
