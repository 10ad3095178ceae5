/*
 * When an AspectJ around advice proceeds, run calls SoundRecordActivity.launch_aroundBody0 with
 * the Context and JoinPoint held in the closure state, in that order, and returns null.
 */
package com.solrino.kilanovel.tabhome;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SoundRecordLaunchWrapper extends AroundClosure {
    public SoundRecordLaunchWrapper(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SoundRecordActivity.launch_aroundBody0((Context) state[0],
                (JoinPoint) state[1]);
        return null;
    }
}
