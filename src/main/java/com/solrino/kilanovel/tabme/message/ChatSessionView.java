/*
 * Extends the IM chat list view with access to the screen's chat input widget.
 */
package com.solrino.kilanovel.tabme.message;

import com.solrino.base.chat.core.ui.ChatInputView;
import com.solrino.im.chat.ChatListView;

/**
 * The private chat screen of the app, as ChatSessionPresenter drives it.
 */
public interface ChatSessionView extends ChatListView {

    ChatInputView getInputWidget();
}
