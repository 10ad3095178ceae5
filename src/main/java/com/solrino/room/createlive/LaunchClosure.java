/*
 * Closure that VirtualLivePreviewActivity.launch gives to the permission aspect. Proceeding it
 * unboxes state[1] and state[3] to ints and calls launch_aroundBody0 with activity, index, model
 * list, request code and join point, in state order.
 */
package com.solrino.room.createlive;

import android.app.Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import java.util.ArrayList;

public class LaunchClosure extends AroundClosure {

    public LaunchClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        VirtualLivePreviewActivity.launch_aroundBody0((Activity) this.state[0], Conversions.intValue(this.state[1]), (ArrayList) this.state[2], Conversions.intValue(this.state[3]), (JoinPoint) this.state[4]);
        return null;
    }
}
