/*
 * Read-only holder of a compound-gift banner: picture, content text, the nicknames to highlight
 * and the source room id; no setters or constructor are declared, so the fields are only read
 * here.
 */
package com.solrino.room.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * A gift compounded from backpack items, announced as a banner; data holds the nicknames to
 * highlight in the content.
 */
public class DataBackpackCompoundGift implements BaseData {

    private String pic;
    private String content;
    private List<String> data;
    private long sourceRoomId;

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }

    public List<String> getData() {
        return data;
    }

    public long getSourceRoomId() {
        return sourceRoomId;
    }
}
