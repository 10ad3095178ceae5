/*
 * Starts LiveStreamingActivity for a room, either directly from a room object or after asking the
 * server for the user's live rooms. The lookup asks for rooms with the living status and enters
 * the first one returned. An unsuccessful reply, a null or empty list and a network failure all
 * end silently. The callback holds the context until the reply arrives.
 */
package com.solrino.room.util;

import android.content.Context;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.core.creat.LiveStreamingActivity;

import java.util.List;

/**
 * Enters a room from a profile: the given room, or the room a user is live in now.
 */
public final class RoomJumpHelper {

    /** The status of a room that is live now. */
    private static final int STATUS_LIVING = 4;

    private RoomJumpHelper() {
    }

    public static void enterRoom(Context context, DataLiveRoomInfo roomInfo) {
        LiveStreamingActivity.launch(context, roomInfo, null);
    }

    /** Looks up the room the user is live in and enters it; nothing happens when there is none. */
    public static void enterRoomOfUser(final Context context, long uid, String page) {
        // Requests the user's rooms with STATUS_LIVING; the other numeric arguments are passed as
        // they stand.
        NetworkManager.getInstance().getLiveList(uid, STATUS_LIVING, 0, 1, 1, page,
                new ResponseCallback<ResponseLivesList>() {
                    @Override
                    public void completed(ResponseLivesList response) {
                        // A null reply, a failed reply or null data all collapse to null, so the
                        // single check below covers every case.
                        DataLives lives = response == null || !response.isSuccess() ? null : response.getData();
                        List<DataLiveRoomInfo> rooms = lives == null ? null : lives.getData();
                        if (rooms != null && !rooms.isEmpty()) {
                            enterRoom(context, rooms.get(0));
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * Delegates straight to enterRoomOfUser with the same arguments.
     */
    public static void enterRoomByUid(Context context, long uid, String page) {
        enterRoomOfUser(context, uid, page);
    }
}
