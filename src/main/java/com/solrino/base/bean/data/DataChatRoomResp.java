/*
 * Describes one chat room: id, owner user and uid, type code, hot and privacy flags, name,
 * background picture, a user list, a member count and a list of messages. Every field is read-only
 * here and defaults to 0, false or null.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataChatRoomResp implements BaseData {

    private long id;
    private DataLogin userResp;
    private long uid;
    private int chatRoomType;
    private boolean hot;
    private String name;
    private String backgroundPic;
    private boolean privacy;
    private List<DataLogin> userList;
    /**
     * Not derived from userList, so the two can differ; nothing here ties them.
     */
    private int memberCount;
    private List<DataChatMsg> msgList;

    public long getId() {
        return id;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public long getUid() {
        return uid;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public boolean isHot() {
        return hot;
    }

    public String getName() {
        return name;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public boolean isPrivacy() {
        return privacy;
    }

    public List<DataLogin> getUserList() {
        return userList;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<DataChatMsg> getMsgList() {
        return msgList;
    }
}
