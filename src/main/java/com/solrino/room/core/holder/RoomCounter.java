/*
 * A mutable holder for a single int count, which starts at zero.
 */
package com.solrino.room.core.holder;

public class RoomCounter {

    public int count;
}
