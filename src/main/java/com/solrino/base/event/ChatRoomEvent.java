/*
 * Public mutable fields; data is untyped, so receivers cast it by the type value.
 */
package com.solrino.base.event;

/**
 * Posted about a group chat room; type 1 means the user left it, so its screens close.
 */
public class ChatRoomEvent {
    public int type;
    public Object data;

    public ChatRoomEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
