package com.solrino.base.bean.data;

public class DataAudioResp implements BaseData {

    private String url;
    private String duration;
    private long id;
    private String userResp;
    private long uid;

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getUserResp() {
        return userResp;
    }

    public long getUid() {
        return uid;
    }
}
