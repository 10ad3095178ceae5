/*
 * View contract for a group chat room screen. It extends ChatMsgView with input enabling, onlooker
 * count, background, guard chat mode and hint, dismissal and kick states, room info, and join
 * button or joined state.
 */
package com.solrino.im.chat.chatroom.groupchat;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.im.chat.base.ChatMsgView;

public interface GroupChatRoomView extends ChatMsgView {

    void setInputEnabled(boolean enabled);

    void setOnlookerCount(int count);

    void finish();

    void setBackground(String url);

    void showGuardHint();

    void showGuardChatMode();

    void showDismissed();

    void showKicked();

    void showRoomInfo(DataChatRoomInfo roomInfo, boolean isNotifyMember);

    void showJoinButton();

    void showJoinedState();
}
