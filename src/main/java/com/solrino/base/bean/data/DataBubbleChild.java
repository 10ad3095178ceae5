package com.solrino.base.bean.data;

public class DataBubbleChild implements BaseData {

    private int width;
    private int height;
    private String imageName;
    private String left;
    private String bottom;
    private String top;
    private String right;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageName() {
        return imageName;
    }

    public String getLeft() {
        return left;
    }

    public String getBottom() {
        return bottom;
    }

    public String getTop() {
        return top;
    }

    public String getRight() {
        return right;
    }
}
