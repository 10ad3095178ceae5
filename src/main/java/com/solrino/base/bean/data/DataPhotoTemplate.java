/*
 * A read-only photo template: id, resource id, file type, and an icon url with int width and
 * height.
 */
package com.solrino.base.bean.data;

public class DataPhotoTemplate implements BaseData {
    private long id;
    /** The resource that the photo's pose and scene are made of. */
    private long resId;
    /** 30 a single photo, 31 a double one. */
    private int resourceFileType;
    /**
     * Both dimensions are ints, so 300 / 400 in int math gives 0; cast to a floating type before
     * dividing to get a ratio.
     */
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

    public long getId() {
        return id;
    }

    public long getResId() {
        return resId;
    }

    public int getResourceFileType() {
        return resourceFileType;
    }
}
