/*
 * Fluent builder: each setter stores a value and returns this for chaining, and build passes the
 * current values to a new PublishRequest.
 */
package com.solrino.kilanovel.tabhome.publish.model;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/** Gathers what the picture publish page sends. */
public class PublishRequestBuilder {

    private String introduce;
    private String tagId;
    private ArrayList<Image> images;
    private String pageName;
    /**
     * type is 0 when setType is never called; the strings and the image list stay null if never
     * set.
     */
    private int type;

    public PublishRequestBuilder setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    public PublishRequestBuilder setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public PublishRequestBuilder setImages(ArrayList<Image> images) {
        this.images = images;
        return this;
    }

    public PublishRequestBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public PublishRequestBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public PublishRequest build() {
        // The builder can be reused. Each build makes a new request that shares the same image
        // list object.
        return new PublishRequest(introduce, tagId, images, pageName, type);
    }
}
