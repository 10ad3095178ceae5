package com.solrino.base.bean.data;

public class DataPhotoTemplate implements BaseData {
    private int height;
    private String iconUrl;
    private int width;

    public int getHeight() {
        return height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getWidth() {
        return width;
    }
}
