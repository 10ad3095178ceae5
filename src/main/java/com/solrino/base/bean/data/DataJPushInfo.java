/*
 * Holds one push payload: a live room, a user, int type and subType codes, a task id, a message
 * id, text content and an extra info string.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataJPushInfo implements BaseData {

    private DataLiveRoomInfo roomInfo;
    private DataLogin userInfo;
    private int type;
    /**
     * Kept as a raw String; this class does not parse it.
     */
    private String expandInfo;
    private long taskId;
    private String messageId;
    private String content;
    private int subType;

    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Only roomInfo and messageId have setters, so those are the two values callers can replace
     * after the object is filled.
     */
    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public int getType() {
        return type;
    }

    public String getExpandInfo() {
        return expandInfo;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public int getSubType() {
        return subType;
    }
}
