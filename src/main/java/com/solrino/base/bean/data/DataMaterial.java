/*
 * Read-only description of one material: cover picture, title, reference count, long id, resource
 * URL and the video, bgm and caption names. There are no setters or constructors, so values stay
 * null or 0 unless written from outside.
 */
package com.solrino.base.bean.data;

public class DataMaterial implements BaseData {

    private String coverPic;
    private String title;
    private int referenceCount;
    private long id;
    private String resUrl;
    private String videoName;
    private String bgmName;
    private String captionName;

    public String getCoverPic() {
        return coverPic;
    }

    public String getTitle() {
        return title;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    public long getId() {
        return id;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getBgmName() {
        return bgmName;
    }

    public String getCaptionName() {
        return captionName;
    }
}
