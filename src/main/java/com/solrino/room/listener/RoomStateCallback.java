/*
 * Reports gift and backpack state to the room, and lets the recorder ask whether an exit dialog is
 * on screen.
 */
package com.solrino.room.listener;

/** State of the room that the gift controller and the screen recorder report to the room. */
public interface RoomStateCallback {

    /** The room's gifts or state were loaded again. */
    void onStatusChanged();

    void onBackpackStatusChanged(int status);

    /** True while no exit dialog of an uploading record is on screen. */
    boolean getScreenRecordExitDialogNotShow();
}
