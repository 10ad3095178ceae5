/*
 * Describes one novel ending by id, name, url and an int isCollect value. Only name and url have
 * setters, so id and isCollect keep whatever values the object already holds.
 */
package com.solrino.base.bean.data;

public class DataNovelEnding implements BaseData {
    private long id;
    private int isCollect;
    private String name;
    private String url;

    public long getId() {
        return id;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
