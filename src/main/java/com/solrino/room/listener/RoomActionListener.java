/*
 * Callbacks from the screen recorder to the room about closing and about a finished recording.
 */
package com.solrino.room.listener;

/** What the screen recorder tells the room. */
public interface RoomActionListener {

    void onScreenRecordFragmentDismiss();

    void onScreenRecordSuccess(String filePath);
}
