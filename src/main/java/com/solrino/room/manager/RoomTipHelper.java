/*
 * Opens another user's profile page through the framework service reached via ServiceHub. A null
 * context makes every path a no-op. checkMicAndShowTip first asks whether the current account is
 * on a mic, or has a mic request pending, in the same live room the live SDK delegate holds. When
 * it is, a toast is shown instead of the page.
 */
package com.solrino.room.manager;

import android.content.Context;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveSdkDelegate;

/**
 * Opens the page of a user seen in a room (a guard, a member, a user on a mic); source tells
 * where it was opened from (10 the host, 20 a guest, 30 a member, 40 a manager). Leaving a live
 * room while on its mic is not allowed: then a tip says so instead.
 */
public final class RoomTipHelper {

    private RoomTipHelper() {
    }

    public static void showTip(Context context, int source, long uid) {
        // With no context nothing is opened, and nothing is reported.
        if (context != null) {
            ServiceHub.getInstance().getFrameworkService().openOtherProfile(context, uid);
        }
    }

    public static void showTip(Context context, int source, long uid, String nickname) {
        showTip(context, source, uid);
    }

    /** Opens the page, unless this user is on a mic (or waits for one) in the live room roomInfo. */
    public static void checkMicAndShowTip(Context context, DataLiveRoomInfo roomInfo, int source, long uid) {
        if (isOnMicIn(roomInfo)) {
            ToastUtils.show(context.getString(R.string.on_mic_can_not_leave));
            return;
        }
        showTip(context, source, uid);
    }

    private static boolean isOnMicIn(DataLiveRoomInfo roomInfo) {
        LiveSdkDelegate delegate = LiveSdkDelegate.getInstance();
        // A null roomInfo, no current room in the delegate, or a different room id all count as
        // not on the mic, so the profile opens.
        if (roomInfo == null || delegate.getDataLiveRoomInfo() == null
                || delegate.getDataLiveRoomInfo().getRoomId() != roomInfo.getRoomId()) {
            return false;
        }
        // The on-mic beans are compared by value, so the own uid is turned into a string to match
        // them.
        String me = String.valueOf(ServiceHub.getInstance().getAccountService().getUid());
        // A pending mic request blocks the same way as sitting on a mic.
        return LiveRoomPresenter.isInRequest() || delegate.getCurrentOnMicBeans().containsValue(me);
    }
}
