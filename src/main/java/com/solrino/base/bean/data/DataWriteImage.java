/*
 * Wraps one image URL that is set only through the constructor; the no-argument form leaves it
 * null.
 */
package com.solrino.base.bean.data;

public class DataWriteImage implements BaseData {
    private String imageUrl;

    public DataWriteImage() {
    }

    public DataWriteImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
