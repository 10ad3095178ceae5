package com.solrino.base.bean.data;

public class DataNovelTopFunction implements BaseData {
    private int leftIconResId;
    private String tagName;
    private int tagType;

    public int getLeftIconResId() {
        return leftIconResId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagType() {
        return tagType;
    }
}
