/*
 * Pairs a room id with a play position; both have getters and setters, so a caller can fill one in
 * and hand it on.
 */
package com.solrino.base.bean.data;

public class DataPlayBackProgress implements BaseData {
    private int playPosition;
    private long roomId;

    public int getPlayPosition() {
        return playPosition;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
