/*
 * A member total plus a list of members. The total is separate from the list's size, and nothing
 * keeps them equal.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataChatRoomMemeberList implements BaseData {

    private int total;
    private List<DataChatRoomMember> members;

    public int getTotal() {
        return total;
    }

    public List<DataChatRoomMember> getMembers() {
        return members;
    }
}
