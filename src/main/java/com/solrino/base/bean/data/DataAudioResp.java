package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataAudioResp implements BaseData {

    private String url;
    private int duration;
    private long id;
    private DataLogin userResp;
    private long uid;

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public long getUid() {
        return uid;
    }
}
