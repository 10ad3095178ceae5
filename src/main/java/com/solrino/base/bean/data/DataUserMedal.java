/*
 * A read-only description of one medal: the time it was accepted, its name, text and image, two
 * sized picture variants and whether the viewer is its owner. Each variant, middle and small, has
 * a URL, a height and a weight field. No field is assigned in this class; missing numbers read as
 * 0 and missing strings as null.
 */
package com.solrino.base.bean.data;

public class DataUserMedal implements BaseData {
    private long acceptTime;
    private String desc;
    private String img;
    private int middlePicHeight;
    private String middlePicUrl;
    private int middlePicWeight;
    private String name;
    private int smallPicHeight;
    private String smallPicUrl;
    private int smallPicWeight;
    private boolean owner;

    public long getAcceptTime() {
        return acceptTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public int getMiddlePicHeight() {
        return middlePicHeight;
    }

    public String getMiddlePicUrl() {
        return middlePicUrl;
    }

    public int getMiddlePicWeight() {
        return middlePicWeight;
    }

    public String getName() {
        return name;
    }

    public int getSmallPicHeight() {
        return smallPicHeight;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public int getSmallPicWeight() {
        return smallPicWeight;
    }

    public boolean isOwner() {
        return owner;
    }
}
