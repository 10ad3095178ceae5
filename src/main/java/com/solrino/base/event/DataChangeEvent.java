/*
 * Receivers can compare fromHashCode with their own hash to skip a change they made themselves.
 */
package com.solrino.base.event;

/**
 * Posted when a list's data changed, with the hash of the screen that changed it.
 */
public class DataChangeEvent {
    private int fromHashCode;

    public DataChangeEvent(int fromHashCode) {
        this.fromHashCode = fromHashCode;
    }

    public int getFromHashCode() {
        return fromHashCode;
    }
}
