/*
 * Carries badge state for the focus and my sections, each as a count and a point value, plus
 * favoriteRedPoint. favoriteRedPoint is a String while the other four are ints, so callers must
 * handle it as text.
 */
package com.solrino.base.bean.data;

public class DataRedPoint implements BaseData {
    private String favoriteRedPoint;
    private int focusRedCount;
    private int focusRedPoint;
    private int myRedCount;
    private int myRedPoint;

    public String getFavoriteRedPoint() {
        return favoriteRedPoint;
    }

    public int getFocusRedCount() {
        return focusRedCount;
    }

    public int getFocusRedPoint() {
        return focusRedPoint;
    }

    public int getMyRedCount() {
        return myRedCount;
    }

    public int getMyRedPoint() {
        return myRedPoint;
    }
}
