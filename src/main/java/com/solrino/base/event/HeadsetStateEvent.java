/*
 * True for plugged in, false for plugged out; nothing else is carried.
 */
package com.solrino.base.event;

/**
 * Posted when a headset is plugged in or out.
 */
public class HeadsetStateEvent {
    private boolean connected;

    public HeadsetStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
