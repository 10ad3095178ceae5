/*
 * Pairs a chat-room member with a selected flag so a member list can track which entries are
 * checked; the flag starts false.
 */
package com.solrino.im.chat.chatroom.delete.model;

import com.solrino.base.bean.data.DataChatRoomMember;

public class ChatRoomMemberSelection {

    private DataChatRoomMember member;
    private boolean selected;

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
