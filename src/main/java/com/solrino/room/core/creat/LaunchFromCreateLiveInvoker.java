/*
 * Adapts an AspectJ around-advice closure: run unpacks six values from the closure state and
 * passes them to LiveStreamingActivity.launchFromCreateLive_aroundBody0, then always returns null.
 */
package com.solrino.room.core.creat;

import com.solrino.base.bean.data.DataLiveRoomInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LaunchFromCreateLiveInvoker extends AroundClosure {

    public LaunchFromCreateLiveInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the state array captured by the constructor, not run's args, in a fixed order:
        // context, room info, string, int, boolean, join point; Conversions unboxes slots 3 and 4.
        Object[] state = this.state;
        LiveStreamingActivity.launchFromCreateLive_aroundBody0(
                (android.content.Context) state[0],
                (DataLiveRoomInfo) state[1],
                (String) state[2],
                Conversions.intValue(state[3]),
                Conversions.booleanValue(state[4]),
                (JoinPoint) state[5]);
        return null;
    }
}
