/*
 * Routes every way of opening a room into one of two enterRoom overloads. The id overload fetches
 * the room info through NetworkManager, wraps the source type in a RoomJumpExtra and hands both to
 * the info overload. The info overload opens PlayerActivity for status 10 and
 * LiveStreamingActivity otherwise. openRoom, openLiveRoom, launch and goToPay only forward to the
 * id overload, and goToRoom only forwards to the info overload. markRoomEntered and mark send a
 * statistics event, and getFlags reads the UI type of a content record.
 */
package com.solrino.room.manager;

import android.content.Context;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.playback.PlayerActivity;

/**
 * Opens a room from wherever it is shown: by its id, after fetching its info, or from info already
 * at hand; an ended room with a playback (status 10) opens the player instead of the live room.
 * Also records that a room was entered, and reads the content flags of a room UI record.
 */
public class ContentFlags {

    /** Status of a room whose live has ended and that has a playback. */
    public static final int STATUS_PLAYBACK = 10;

    private ContentFlags() {
    }

    /** Fetches the room's info and opens it; sourceType tells where the user came from. */
    public static void enterRoom(final Context context, String requestPage, long roomId, final long sourceType) {
        NetworkManager.getInstance().getRoomInfo(roomId, requestPage, new ResponseCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo response) {
                // A failed request, an unsuccessful response or missing data opens nothing and
                // tells the caller nothing.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    RoomJumpExtra extra = new RoomJumpExtra();
                    // Only the source type is set on the extra; the rest of RoomJumpExtra keeps
                    // its defaults.
                    extra.sourceType = sourceType;
                    enterRoom(context, response.getData(), extra);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public static void openRoom(Context context, String requestPage, long roomId, long sourceType) {
        enterRoom(context, requestPage, roomId, sourceType);
    }

    public static void openLiveRoom(Context context, String requestPage, long roomId, long sourceType) {
        enterRoom(context, requestPage, roomId, sourceType);
    }

    public static void launch(Context context, String requestPage, long roomId, long sourceType) {
        enterRoom(context, requestPage, roomId, sourceType);
    }

    /** Opens a paid room; the room itself asks for the payment when the user has not paid. */
    public static void goToPay(Context context, String requestPage, long roomId, long sourceType) {
        enterRoom(context, requestPage, roomId, sourceType);
    }

    public static void enterRoom(Context context, DataLiveRoomInfo roomInfo, RoomJumpExtra extra) {
        // A null room opens nothing.
        if (roomInfo == null) {
            return;
        }
        if (roomInfo.getStatus() == STATUS_PLAYBACK) {
            // The extra goes only to the live room; the player is started without it.
            PlayerActivity.start(context, roomInfo);
        } else {
            LiveStreamingActivity.launch(context, roomInfo, extra);
        }
    }

    public static void goToRoom(Context context, DataLiveRoomInfo roomInfo, RoomJumpExtra extra) {
        enterRoom(context, roomInfo, extra);
    }

    /** Records that the room was entered from the given page. */
    public static void markRoomEntered(long roomId, String requestPage) {
        // The event name carries the page and the value carries the room id: page "home" and room
        // 123 give event "enter_room_home" with value "123".
        StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(),
                "enter_room_" + requestPage, String.valueOf(roomId));
    }

    public static void mark(long roomId, String requestPage) {
        markRoomEntered(roomId, requestPage);
    }

    /** The flags of a room UI record: 1 image, 4 mic, 8 set along with the others. */
    public static int getFlags(DataUIContent content) {
        // A null record has no flags, so the result is 0.
        return content == null ? 0 : content.getUiType();
    }
}
