/*
 * One section of content: text in content, and a url with a width and height that stay 0 when not
 * given; all read-only.
 */
package com.solrino.base.bean.data;

public class DataSectionResp implements BaseData {
    private String content;
    private int height;
    private String url;
    private int width;

    public String getContent() {
        return content;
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
