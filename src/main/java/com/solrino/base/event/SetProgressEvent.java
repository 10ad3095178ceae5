/*
 * Immutable once built; position is an int here, while RadioSetSelectEvent keeps it as a long.
 */
package com.solrino.base.event;

/**
 * Posted with the radio drama set being played and the play position in it.
 */
public class SetProgressEvent {
    private long setId;
    private int position;

    public SetProgressEvent(long setId, int position) {
        this.setId = setId;
        this.position = position;
    }

    public long getSetId() {
        return setId;
    }

    public int getPosition() {
        return position;
    }
}
