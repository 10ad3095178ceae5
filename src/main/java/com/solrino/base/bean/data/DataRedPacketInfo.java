/*
 * Describes one red packet: its id, the room it belongs to, the text shown with it, and the
 * sending user's uid, name and head portrait URL. All fields are read-only and stay 0 or null when
 * not set.
 */
package com.solrino.base.bean.data;

public class DataRedPacketInfo implements BaseData {
    private long id;
    private long roomId;
    private String sendRedPacketText;
    private long uid;
    private String userHeadPortraitUrl;
    private String userName;

    public long getId() {
        return id;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getSendRedPacketText() {
        return sendRedPacketText;
    }

    public long getUid() {
        return uid;
    }

    public String getUserHeadPortraitUrl() {
        return userHeadPortraitUrl;
    }

    public String getUserName() {
        return userName;
    }
}
