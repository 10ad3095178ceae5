package com.solrino.base.event;

/**
 * Posted when the phone call state changes (a TelephonyManager CALL_STATE value).
 */
public class CallStateEvent {
    private int state;

    public CallStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
