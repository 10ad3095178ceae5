/*
 * Read-only holder of a broadcast shown in every room: data lists the nicknames to highlight in
 * the text, gender and headUrl describe the sender, and sourceRoomId names the room it came from.
 */
package com.solrino.room.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * A broadcast sent to every room: the sender's avatar and gender, the prefix and content of the
 * text, the nicknames to highlight and the room it came from.
 */
public class DataGlobalBroadcast implements BaseData {

    private String prefix;
    private String content;
    private List<String> data;
    private int gender;
    private String headUrl;
    private long sourceRoomId;

    public String getPrefix() {
        return prefix;
    }

    public String getContent() {
        return content;
    }

    public List<String> getData() {
        return data;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getSourceRoomId() {
        return sourceRoomId;
    }
}
