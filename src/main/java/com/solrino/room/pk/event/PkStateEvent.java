/*
 * An immutable event that carries which side of the PK bar was picked; true means the left side.
 */
package com.solrino.room.pk.event;

/** Tells the room which side of the PK bar was picked: left is this room's host. */
public class PkStateEvent {

    private final boolean left;

    public PkStateEvent(boolean left) {
        this.left = left;
    }

    public boolean isLeft() {
        return left;
    }
}
