/*
 * Holder of one picture post with final fields, built through PublishRequestBuilder. The images
 * list is the one passed in, not a copy, so changes to it made elsewhere show up here.
 */
package com.solrino.kilanovel.tabhome.publish.model;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/** A picture post as the publish page gathered it: its text, its tags, the pictures in order, the page and the type. */
public class PublishRequest {

    private final String introduce;
    private final String tagId;
    private final ArrayList<Image> images;
    private final String pageName;
    private final int type;

    /**
     * Package-private, so requests from outside the package come through the builder. No field is
     * checked, so any of them may be null.
     */
    PublishRequest(String introduce, String tagId, ArrayList<Image> images, String pageName, int type) {
        this.introduce = introduce;
        this.tagId = tagId;
        this.images = images;
        this.pageName = pageName;
        this.type = type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getTagId() {
        return tagId;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public String getPageName() {
        return pageName;
    }

    public int getType() {
        return type;
    }
}
