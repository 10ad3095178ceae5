/*
 * AspectJ around closure whose run calls goCamera_aroundBody8 on the CreateLiveActivity in
 * state[0], with the join point from state[1].
 */
package com.solrino.room.createlive;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoCameraClosure extends AroundClosure {

    public GoCameraClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        CreateLiveActivity.goCamera_aroundBody8((CreateLiveActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
