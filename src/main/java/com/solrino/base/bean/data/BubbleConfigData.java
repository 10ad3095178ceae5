package com.solrino.base.bean.data;

import java.util.List;

public class BubbleConfigData implements BaseData {

    private String imagePath;
    private String androidImageNameV2;
    private int bgRepeatCount;
    private int minimumWidth;
    private String contentRightMargin;
    private String contentLeftMargin;
    private String contentTopMargin;
    private String contentBottomMargin;
    private List<DataBubbleChild> childList;
    private int blankWidth;

    public String getImagePath() {
        return imagePath;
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

    public String getContentRightMargin() {
        return contentRightMargin;
    }

    public String getContentLeftMargin() {
        return contentLeftMargin;
    }

    public String getContentTopMargin() {
        return contentTopMargin;
    }

    public String getContentBottomMargin() {
        return contentBottomMargin;
    }

    public List<DataBubbleChild> getChildList() {
        return childList;
    }

    public int getBlankWidth() {
        return blankWidth;
    }
}
