/*
 * An immutable pair of a long resource id and an int colour, set only in the constructor.
 */
package com.solrino.base.bean.data.facedata;

import com.solrino.base.bean.data.BaseData;

/**
 * The style picked for one part of a face model: the resource the part is made of and, for a
 * part that has colours, its colour.
 */
public class PartStyleData implements BaseData {

    /**
     * A long, while BaseRes keeps its resId as a String.
     */
    private long resId;
    private int color;

    public PartStyleData(long resId, int color) {
        this.resId = resId;
        this.color = color;
    }

    public long getResId() {
        return resId;
    }

    /** 0 when the part keeps the colour its resource comes in. */
    public int getColor() {
        return color;
    }
}
