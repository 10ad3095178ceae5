/*
 * Holds one eagerly created instance whose only service is a LiveRoomJumper, which hands the
 * room's id, the page and the source id to the live module service; that service is looked up from
 * ServiceHub on each call rather than held.
 */
package com.solrino.base.service;

import android.content.Context;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;

/**
 * Services some screens reach by this name; the live rooms are entered through the room module
 * registered in {@link ServiceHub}.
 */
public final class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final LiveRoomJumper liveRoomJumper = new LiveRoomJumper() {
        @Override
        public void enterLiveRoom(Context context, DataLiveRoomInfo roomInfo, String fromPage, long sourceId) {
            // A null room is ignored silently, so the caller gets no room entered and no error.
            if (roomInfo != null) {
                ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(context, fromPage, roomInfo.getRoomId(),
                        sourceId);
            }
        }
    };

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public LiveRoomJumper getLiveRoomJumper() {
        return liveRoomJumper;
    }
}
