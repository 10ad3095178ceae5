/*
 * One public int field; receivers act on the value 1.
 */
package com.solrino.base.event;

/**
 * Posted about the live room state; type 1 turns the host's state tracking on.
 */
public class RoomStateEvent {
    public int type;

    public RoomStateEvent(int type) {
        this.type = type;
    }
}
