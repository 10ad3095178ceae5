/*
 * A page subclasses this to enter a room; RoomTypeView passes the item's room data, which may be
 * null.
 */
package com.solrino.dynamic.card.room;

import android.view.View;

import com.solrino.base.bean.data.DataLiveRoomInfo;

/**
 * Handles a tap on the live room of a card.
 */
public abstract class RoomClickListener {

    public abstract void onRoomClick(View view, DataLiveRoomInfo data);

    /**
     * The page the room is entered from.
     */
    public abstract String getSourceName();
}
