/*
 * Serves LiveModuleService: every overload builds a RoomJumpExtra and ends in the extra-taking
 * enterLiveRoom. That method fetches the room info through NetworkManager and opens
 * LiveStreamingActivity only for a successful response that carries data. Failed or unsuccessful
 * fetches are dropped, so the caller gets no feedback.
 */
package com.solrino.room.router;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.app.LiveModuleService;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.createlive.CreateLiveActivity;

/**
 * The live rooms the room module offers the other modules: a room is entered by id once its
 * details are fetched, with what led there.
 */
public class RoomModuleService implements LiveModuleService {

    @Override
    public void enterLiveRoom(Context context, String from, long roomId, long sourceId) {
        RoomJumpExtra extra = new RoomJumpExtra();
        // The numeric sourceId is stored in the sourceType field.
        extra.sourceType = sourceId;
        enterLiveRoom(context, from, roomId, extra);
    }

    @Override
    public void enterLiveRoom(Context context, String from, long roomId, long sourceId, String sourceType,
                              String sourceSubtype) {
        RoomJumpExtra extra = new RoomJumpExtra();
        extra.sourceType = sourceId;
        // The String parameters go to uxaTopic and uxaEventKey, not to fields of the same names.
        extra.uxaTopic = sourceType;
        extra.uxaEventKey = sourceSubtype;
        enterLiveRoom(context, from, roomId, extra);
    }

    @Override
    public void enterLiveRoom(final Context context, String from, long roomId, final RoomJumpExtra extra) {
        // Asynchronous: the captured context is used only when the response arrives.
        NetworkManager.getInstance().getRoomInfo(roomId, from, new ResponseCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    LiveStreamingActivity.launch(context, response.getData(), extra);
                }
            }

            // Errors are ignored and nothing opens.
            @Override
            public void failure(Throwable error) {
            }
        });
    }

    @Override
    public void enterRoom(Context context, long roomId, int sourceType, boolean showGiftPanel) {
        RoomJumpExtra extra = new RoomJumpExtra();
        extra.sourceType = sourceType;
        extra.showGift = showGiftPanel;
        // from is passed as null on this path.
        enterLiveRoom(context, null, roomId, extra);
    }

    @Override
    public boolean isInLiveRoom(Context context) {
        LiveSdkDelegate delegate = LiveSdkDelegate.getInstance();
        // Counts as in a room only with room info present and either an active AV room or
        // background playback.
        return delegate.getDataLiveRoomInfo() != null && (delegate.isInAvRoom() || delegate.isBackgroundPlaying());
    }

    @Override
    public void createLiveRoom(FragmentActivity activity) {
        CreateLiveActivity.launch(activity);
    }
}
