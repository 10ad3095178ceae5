package com.solrino.base.bean.data;

public class DataRedPoint implements BaseData {
    private int favoriteRedPoint;
    private int focusRedCount;
    private int focusRedPoint;
    private int myRedCount;
    private int myRedPoint;

    public int getFavoriteRedPoint() {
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
