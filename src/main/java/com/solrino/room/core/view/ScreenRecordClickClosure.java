/*
 * AspectJ around closure. When the advice proceeds, it runs onScreenRecordClick_aroundBody0 on the
 * container in state[0] with the join point in state[1], then returns null.
 */
package com.solrino.room.core.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScreenRecordClickClosure extends AroundClosure {

    public ScreenRecordClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        LiveRoomLevelThreeContainer.onScreenRecordClick_aroundBody0((LiveRoomLevelThreeContainer) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
