/*
 * Carries the state string unchanged; nothing checks it, so null passes through.
 */
package com.solrino.base.event;

/**
 * Posted when the phone call state changes (a TelephonyManager EXTRA_STATE_* value).
 */
public class CallStateEvent {
    private String state;

    public CallStateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
