package com.solrino.base.event;

/**
 * Posted on the event bus: chat room refresh.
 */
public class ChatRoomRefreshEvent {
}
