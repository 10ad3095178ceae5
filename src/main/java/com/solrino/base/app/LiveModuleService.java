/*
 * Declares how the other modules enter, create and check live rooms. Three enterLiveRoom overloads
 * and enterRoom are the abstract entries. Every default method narrows to the four-argument
 * enterLiveRoom, so changing that one method changes all the aliases.
 */
package com.solrino.base.app;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;

/**
 * The live rooms the room module offers the others; it registers its implementation in
 * {@link ServiceHub}. The default methods are the same entry under the names some modules use.
 */
public interface LiveModuleService {

    /** Enters a live room; from is the page it is entered from, sourceId what led there. */
    void enterLiveRoom(Context context, String from, long roomId, long sourceId);

    void enterLiveRoom(Context context, String from, long roomId, long sourceId, String sourceType, String sourceSubtype);

    void enterLiveRoom(Context context, String from, long roomId, RoomJumpExtra extra);

    /** Enters the room and, when asked, opens its gift panel. */
    void enterRoom(Context context, long roomId, int sourceType, boolean showGiftPanel);

    boolean isInLiveRoom(Context context);

    void createLiveRoom(FragmentActivity activity);

    default void enterLiveRoom(Context context, DataLiveRoomInfo roomInfo) {
        // A null roomInfo opens nothing. Otherwise the room is entered with a null from and a
        // sourceId of 0, because only the room id is read from the info.
        if (roomInfo != null) {
            enterLiveRoom(context, null, roomInfo.getRoomId(), 0);
        }
    }

    /**
     * enterRoom, openPage, openLiveRoom, openDetail, launchRoom and jumpToUserRoom with (from,
     * roomId, sourceId) are all the same call. The other enterRoom overload takes a sourceType int
     * and a gift-panel flag instead.
     */
    default void enterRoom(Context context, String from, long roomId, long sourceId) {
        enterLiveRoom(context, from, roomId, sourceId);
    }

    default void openPage(Context context, String from, long roomId, long sourceId) {
        enterLiveRoom(context, from, roomId, sourceId);
    }

    default void openLiveRoom(Context context, String from, long roomId, long sourceId) {
        enterLiveRoom(context, from, roomId, sourceId);
    }

    default void openDetail(Context context, String from, long roomId, long sourceId) {
        enterLiveRoom(context, from, roomId, sourceId);
    }

    default void launchRoom(Context context, String from, long roomId, long sourceId) {
        enterLiveRoom(context, from, roomId, sourceId);
    }

    default void jumpToUserRoom(Context context, String from, long roomId, long sourceId) {
        enterLiveRoom(context, from, roomId, sourceId);
    }
}
