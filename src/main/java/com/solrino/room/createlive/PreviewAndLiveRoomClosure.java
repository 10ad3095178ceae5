/*
 * AspectJ around closure that runs createPreviewAndLiveRoom_aroundBody0 on the activity in
 * state[0], with join point state[1]; its run declares NoSuchMethodException.
 */
package com.solrino.room.createlive;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewAndLiveRoomClosure extends AroundClosure {

    public PreviewAndLiveRoomClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) throws NoSuchMethodException {
        CreateLiveActivity.createPreviewAndLiveRoom_aroundBody0((CreateLiveActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
