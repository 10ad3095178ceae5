package com.solrino.base.bean.data;

public class DataWriteImage implements BaseData {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
