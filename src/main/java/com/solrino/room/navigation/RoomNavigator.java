/*
 * Builds a RoomJumpExtra that carries only the source type and hands it, with the room info, to
 * LiveStreamingActivity.launch. The overload that takes fromPage and the openRoom method both
 * funnel into the three-argument enterRoom.
 */
package com.solrino.room.navigation;

import android.content.Context;

import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.room.core.creat.LiveStreamingActivity;

/**
 * Enters a live room from a page outside the room module, with the source that led there.
 */
public final class RoomNavigator {

    private RoomNavigator() {
    }

    public static void enterRoom(Context context, DataLiveRoomInfo roomInfo, long sourceType) {
        // Only sourceType is set; every other field of the extra is left as the RoomJumpExtra
        // constructor leaves it.
        RoomJumpExtra extra = new RoomJumpExtra();
        extra.sourceType = sourceType;
        LiveStreamingActivity.launch(context, roomInfo, extra);
    }

    /** The same entry, with the page the room is entered from. */
    public static void enterRoom(Context context, DataLiveRoomInfo roomInfo, String fromPage, long sourceType) {
        enterRoom(context, roomInfo, sourceType);
    }

    public static void openRoom(Context context, DataLiveRoomInfo roomInfo, long sourceType) {
        enterRoom(context, roomInfo, sourceType);
    }
}
