/*
 * AspectJ around closure whose run calls MixingActivity.launchAroundBody with the values captured
 * at construction and returns null.
 */
package com.solrino.video.material.dubbing;

import android.content.Context;

import com.solrino.kilanovel.dubbing.MixingActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MixingActivityLaunchJoinPoint extends AroundClosure {
    public MixingActivityLaunchJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds the context, two boxed longs and the join point, in that order.
        MixingActivity.launchAroundBody((Context) state[0], Conversions.longValue(state[1]), Conversions.longValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
