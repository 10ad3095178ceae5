/*
 * Lets the chat turn its input bar off and on and ask whether its content can be sent.
 */
package com.solrino.base.chat.core.ui;

/**
 * The input bar of a chat: it can be turned off and on, and says whether there is something to
 * send.
 */
public interface ChatInputView {

    void disableInput();

    void enableInput();

    boolean canSend();
}
