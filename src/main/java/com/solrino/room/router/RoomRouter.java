/*
 * Opens LiveStreamingActivity with room info already at hand and no jump extra, with no network
 * fetch first.
 */
package com.solrino.room.router;

import android.content.Context;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.room.core.creat.LiveStreamingActivity;

/**
 * 进入直播间
 */
public final class RoomRouter {

    private RoomRouter() {
    }

    public static void openRoom(Context context, DataLiveRoomInfo roomInfo) {
        LiveStreamingActivity.launch(context, roomInfo, null);
    }
}
