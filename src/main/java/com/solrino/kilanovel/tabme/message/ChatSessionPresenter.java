/*
 * Thin layer over the IM module's chat list presenter: it starts the chat from an intent and opens
 * the chat's more menu.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Intent;

import com.solrino.im.chat.ChatListPresenter;

/**
 * The private chat of ChatSessionActivity: the IM module's private chat, started from the
 * screen's intent (it carries the same session, user and nickname extras).
 */
public class ChatSessionPresenter extends ChatListPresenter {

    public void handleIntent(Intent intent) {
        initChatListeners(intent);
        getSessionFlag();
    }

    /** The report and blacklist menu of the chat. */
    public void openMoreMenu() {
        showNoVoiceDialog();
    }
}
