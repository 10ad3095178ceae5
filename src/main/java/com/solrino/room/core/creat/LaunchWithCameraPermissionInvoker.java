/*
 * An AspectJ around-advice closure that passes four state values to
 * LiveStreamingActivity.launchWithCameraPermission_aroundBody2 and returns null: context, room
 * info, jump extra and join point.
 */
package com.solrino.room.core.creat;

import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LaunchWithCameraPermissionInvoker extends AroundClosure {

    public LaunchWithCameraPermissionInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args given to run are ignored; only the state array passed to the constructor is
        // read, in this slot order.
        Object[] state = this.state;
        LiveStreamingActivity.launchWithCameraPermission_aroundBody2(
                (android.content.Context) state[0],
                (DataLiveRoomInfo) state[1],
                (RoomJumpExtra) state[2],
                (JoinPoint) state[3]);
        return null;
    }
}
