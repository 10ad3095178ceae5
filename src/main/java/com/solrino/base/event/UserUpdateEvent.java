/*
 * One flag, set at construction and read by isChanged; it cannot change afterwards.
 */
package com.solrino.base.event;

/**
 * Posted when the user's info changed and must be reloaded.
 */
public class UserUpdateEvent {
    private boolean changed;

    public UserUpdateEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
