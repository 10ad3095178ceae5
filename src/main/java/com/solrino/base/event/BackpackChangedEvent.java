/*
 * Holds one flag, read by hasNew or by isShowRedPoint; both return the same value.
 */
package com.solrino.base.event;

/**
 * Posted when the gift backpack changes; tells whether it holds a gift not yet seen.
 */
public class BackpackChangedEvent {
    private boolean hasNew;

    public BackpackChangedEvent(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public boolean hasNew() {
        return hasNew;
    }
    /**
     * A new gift means the red point shows.
     */
    public boolean isShowRedPoint() {
        return hasNew;
    }
}
