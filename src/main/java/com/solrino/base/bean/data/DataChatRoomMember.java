package com.solrino.base.bean.data;

public class DataChatRoomMember implements BaseData {

    private long id;
    private int gender;
    private String nickname;
    private boolean honoredGuest;
    private boolean roomOwner;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isHonoredGuest() {
        return honoredGuest;
    }

    public boolean isRoomOwner() {
        return roomOwner;
    }
}
