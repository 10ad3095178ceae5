/*
 * Groups a room record, a user description and a close-response value typed only as Object, all
 * exposed read-only.
 */
package com.solrino.base.bean.data;

public class PrivateMsgUserInfo implements BaseData {
    private DataLiveRoomInfo roomResp;
    private Object userCloseResp;
    private UserCharacterResp userDescribeResp;

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public Object getUserCloseResp() {
        return userCloseResp;
    }

    public UserCharacterResp getUserDescribeResp() {
        return userDescribeResp;
    }
}
