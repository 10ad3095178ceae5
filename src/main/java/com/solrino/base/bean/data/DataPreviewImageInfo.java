/*
 * Describes a preview image by URL, width and height. The no-argument constructor leaves the URL
 * null and both sizes zero, and the other constructor sets all three at once.
 */
package com.solrino.base.bean.data;

public class DataPreviewImageInfo implements BaseData {
    private int height;
    private String imageUrl;
    private int width;

    public DataPreviewImageInfo() {
    }

    public DataPreviewImageInfo(String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }
}
