/*
 * A pia drama tag: its display name and its long tag id.
 */
package com.solrino.base.bean.data;

public class DataPiaDramaTagInfo implements BaseData {
    private String name;
    private long tagId;

    public String getName() {
        return name;
    }

    public long getTagId() {
        return tagId;
    }
}
