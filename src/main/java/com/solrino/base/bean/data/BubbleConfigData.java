/*
 * Layout settings for drawing a bubble background and its child parts. Only imagePath has a
 * setter; every other field keeps the value it was built or deserialized with.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class BubbleConfigData implements BaseData {

    /**
     * The one value code can replace after loading, through setImagePath.
     */
    private String imagePath;
    private String androidImageNameV2;
    private int bgRepeatCount;
    private int minimumWidth;
    /**
     * The four content margins are floats; nothing here converts their units.
     */
    private float contentRightMargin;
    private float contentLeftMargin;
    private float contentTopMargin;
    private float contentBottomMargin;
    /**
     * Null until filled, so read getChildList only after a null check.
     */
    private List<DataBubbleChild> childList;
    private int blankWidth;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getAndroidImageNameV2() {
        return androidImageNameV2;
    }

    public int getBgRepeatCount() {
        return bgRepeatCount;
    }

    public int getMinimumWidth() {
        return minimumWidth;
    }

    public float getContentRightMargin() {
        return contentRightMargin;
    }

    public float getContentLeftMargin() {
        return contentLeftMargin;
    }

    public float getContentTopMargin() {
        return contentTopMargin;
    }

    public float getContentBottomMargin() {
        return contentBottomMargin;
    }

    public List<DataBubbleChild> getChildList() {
        return childList;
    }

    public int getBlankWidth() {
        return blankWidth;
    }
}
