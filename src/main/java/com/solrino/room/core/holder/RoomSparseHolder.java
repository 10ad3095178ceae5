/*
 * Wraps a SparseArray of RoomExtraData keyed by int; it is set at construction and stays publicly
 * writable.
 */
package com.solrino.room.core.holder;

import android.util.SparseArray;

import com.solrino.room.core.message.RoomExtraData;

public class RoomSparseHolder {

    public SparseArray<RoomExtraData> rooms;

    public RoomSparseHolder(SparseArray<RoomExtraData> rooms) {
        this.rooms = rooms;
    }
}
