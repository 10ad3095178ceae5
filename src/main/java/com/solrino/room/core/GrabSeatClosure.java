/*
 * Lets AspectJ around-advice run the presenter's grabSeat body. The state array holds the
 * presenter, the boxed game id and the join point; run unpacks them in that order and returns
 * null.
 */
package com.solrino.room.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕网络请求方法的闭包.
 */
public class GrabSeatClosure extends AroundClosure {

    public GrabSeatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.longValue unboxes the stored game id back into a primitive long.
        LiveRoomPresenter.grabSeat_aroundBody0((LiveRoomPresenter) state[0], Conversions.longValue(state[1]),
                (JoinPoint) state[2]);
        return null;
    }
}
