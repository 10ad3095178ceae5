/*
 * Both counts start at 0 and are set separately, so a receiver sees 0 for one the sender left
 * unset.
 */
package com.solrino.base.event;

/**
 * Posted when the unread message count changes: the change and the new total.
 */
public class MessageCountEvent {
    private int deltaCount;
    private int totalCount;

    public int getDeltaCount() {
        return deltaCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDeltaCount(int deltaCount) {
        this.deltaCount = deltaCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
