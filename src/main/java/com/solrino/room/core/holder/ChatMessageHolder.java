/*
 * A mutable wrapper holding one LiveChatMessage in a public field.
 */
package com.solrino.room.core.holder;

import com.solrino.room.core.message.LiveChatMessage;

public class ChatMessageHolder {

    public LiveChatMessage message;

}
