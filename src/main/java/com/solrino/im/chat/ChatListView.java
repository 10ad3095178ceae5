/*
 * Callbacks the private-chat presenter uses to update its screen: follow button and follow state,
 * character guide and loaded profile; two default methods let implementers ignore dialog mode and
 * incoming-message notices.
 */
package com.solrino.im.chat;

import com.solrino.base.bean.data.PrivateMsgUserInfo;
import com.solrino.im.chat.base.ChatMsgView;

public interface ChatListView extends ChatMsgView {
    void updateFollowButtonVisibility(boolean visible);

    void showCharacterGuide();

    void onUserInfoLoaded(PrivateMsgUserInfo info);

    void refreshFollowState(boolean isFollow);

    default boolean isDialogMode() {
        return false;
    }

    /**
     * Told when a message from the peer arrives.
     */
    default void onMessageReceived(boolean tcpReceive, boolean needStartOutTimer) {
    }
}
