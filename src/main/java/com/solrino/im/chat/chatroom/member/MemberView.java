/*
 * Callbacks MemberPresenter uses to drive the member screen: showing the total, the accumulated
 * member list, the end of paging and load completion, plus reading the room.
 */
package com.solrino.im.chat.chatroom.member;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomMember;

import java.util.List;

public interface MemberView extends BaseView {
    void showMemberCount(int memberCount);
    void showMembers(List<DataChatRoomMember> members);
    void onRefresh();
    void loadMore();
    void noMoreData();
    void finishLoad();
    DataChatRoomInfo getRoomInfo();
}
