/*
 * Callback told when the chat input switches to another input state.
 */
package com.solrino.im.chat.base;

public interface ChatInputListener {
    public void onInputTypeChanged(int inputState);
}
