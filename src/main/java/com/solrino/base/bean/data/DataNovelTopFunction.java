/*
 * Immutable entry for a top function row: an icon resource id for the left side, a tag name and a
 * tag type number, all fixed by the constructor.
 */
package com.solrino.base.bean.data;

public class DataNovelTopFunction implements BaseData {
    private int leftIconResId;
    private String tagName;
    private int tagType;

    public DataNovelTopFunction(int leftIconResId, String tagName, int tagType) {
        this.leftIconResId = leftIconResId;
        this.tagName = tagName;
        this.tagType = tagType;
    }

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
