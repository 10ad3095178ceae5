/*
 * Immutable after construction: both longs are set once and only read. The position is a long here
 * but an int in SetProgressEvent.
 */
package com.solrino.base.event;

/**
 * Posted when a radio drama set is chosen, with the position to start from.
 */
public class RadioSetSelectEvent {
    private long setId;
    private long position;

    public RadioSetSelectEvent(long setId, long position) {
        this.setId = setId;
        this.position = position;
    }

    public long getSetId() {
        return setId;
    }

    public long getPosition() {
        return position;
    }
}
