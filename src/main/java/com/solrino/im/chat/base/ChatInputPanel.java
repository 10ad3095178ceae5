package com.solrino.im.chat.base;

/**
 * Lets the chat screen show or hide the input panel and ask whether it is shown.
 */
public interface ChatInputPanel {


    boolean isPanelShown();

    void showPanel();

    void hidePanel();

    /**
     * Whether voice and image messages may be sent.
     */
    boolean isVoiceEnabled();

    /**
     * Leaves voice input for the keyboard.
     */
    void resetVoiceInput();
}
