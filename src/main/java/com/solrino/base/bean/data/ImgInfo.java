/*
 * Holds one picture's url, width and height, fixed by the constructor and only read back through
 * getters afterwards.
 */
package com.solrino.base.bean.data;

public class ImgInfo implements BaseData {
    private int height;
    private String url;
    private int width;

    /**
     * The arguments come as url, width, height, so two swapped int values would still compile.
     */
    public ImgInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
