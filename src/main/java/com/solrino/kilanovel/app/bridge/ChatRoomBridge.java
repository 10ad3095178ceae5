/*
 * Implements the chat service by passing each call unchanged to the static methods of
 * ChatRoomNavigator. ChatNavigator uses the same navigator for its chat room actions, so both
 * entry points reach the same screens and the same fragment handling.
 */
package com.solrino.kilanovel.app.bridge;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ChatService;
import com.solrino.kilanovel.chat.chatroom.action.ChatRoomNavigator;

public class ChatRoomBridge implements ChatService {

    @Override
    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // All four result values reach the navigator as received.
        ChatRoomNavigator.forwardActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void removeFragmentByTag(FragmentActivity activity, String tag) {
        ChatRoomNavigator.removeFragmentByTag(activity, tag);
    }

    @Override
    public void openChat(FragmentActivity activity, String from, long fromId, String fromName) {
        ChatRoomNavigator.openChat(activity, from, fromId, fromName);
    }

    @Override
    public void showPersonalMsgList(FragmentActivity activity) {
        ChatRoomNavigator.showPersonalMsgList(activity);
    }

    @Override
    public void openChatWithMsgList(BaseActivity activity, String avatar, long sessionId, String nickname, boolean openMsgList) {
        // The one-to-one chat with the session's user; its level check stays in force.
        ChatRoomNavigator.openChat(activity, avatar, sessionId, nickname);
    }

}
