/*
 * Holds a local video's path, int duration and int size; the no-argument constructor leaves them
 * null and 0, the other sets all three, and only getters follow.
 */
package com.solrino.base.bean.data;

public class DataLocalVideoInfo implements BaseData {

    private String path;
    private int duration;
    private int size;

    public DataLocalVideoInfo() {
    }

    public DataLocalVideoInfo(String path, int duration, int size) {
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public int getSize() {
        return size;
    }
}
