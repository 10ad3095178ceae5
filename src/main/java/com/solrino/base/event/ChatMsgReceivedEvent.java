package com.solrino.base.event;

/** Posted when a chat message arrives in the live room, so that unread marks refresh. */
public class ChatMsgReceivedEvent {
}
