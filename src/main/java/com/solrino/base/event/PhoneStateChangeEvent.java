/*
 * Carries the broadcast's state string as is; nothing checks it, so null passes through.
 */
package com.solrino.base.event;

/**
 * Posted when the phone state broadcast arrives (a TelephonyManager EXTRA_STATE value).
 */
public class PhoneStateChangeEvent {
    private String state;

    public PhoneStateChangeEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
