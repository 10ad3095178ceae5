/*
 * Callbacks the member deletion presenter uses to fill, extend and reset the list after loading or
 * deleting.
 */
package com.solrino.im.chat.chatroom.delete;

import com.solrino.base.BaseListView;
import com.solrino.im.chat.chatroom.delete.model.ChatRoomMemberSelection;

import java.util.List;

public interface RoomMemberDeleteView extends BaseListView {
    void showMembers(List<ChatRoomMemberSelection> members, boolean pageBottom);

    void onNoMoreData();

    void onMembersDeleted();
}
