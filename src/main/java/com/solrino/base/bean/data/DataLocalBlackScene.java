package com.solrino.base.bean.data;

public class DataLocalBlackScene implements BaseData {

    private String scene;
    private long videoId;

    public String getScene() {
        return scene;
    }

    public long getVideoId() {
        return videoId;
    }

    public static class Builder implements BaseData {
    }
}
