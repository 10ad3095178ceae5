/*
 * Callback through which the level-two column reports its new height in pixels whenever that
 * height changes.
 */
package com.solrino.room.view;

/** Told when the level two area of the room changes its height. */
public interface RoomViewListener {

    void onHeightChanged(int height);
}
