package com.solrino.base.chat.core.ui;

/**
 * The chat screen as its input bar sees it.
 */
public interface ChatUI {

    /** Whether voice messages may not be sent in this chat. */
    boolean isVoiceDisabled();
}
