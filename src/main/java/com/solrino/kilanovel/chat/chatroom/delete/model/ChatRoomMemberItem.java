/*
 * Pairs a chat room member with a selection flag that starts false; both values are private and
 * change only through the setters.
 */
package com.solrino.kilanovel.chat.chatroom.delete.model;

import com.solrino.base.bean.data.DataChatRoomMember;

public class ChatRoomMemberItem {

    private DataChatRoomMember member;
    /**
     * Selection state held alongside the member, so one member object can be shown with or without
     * a tick.
     */
    private boolean selected;

    public ChatRoomMemberItem() {
    }

    public DataChatRoomMember getMember() {
        return member;
    }

    public void setMember(DataChatRoomMember member) {
        this.member = member;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
