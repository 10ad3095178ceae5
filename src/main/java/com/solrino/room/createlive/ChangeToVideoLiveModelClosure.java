/*
 * AspectJ around closure for the switch to video live mode. Its run unboxes state[1] to an int and
 * calls changeToVideoLiveModel_aroundBody6 on the activity in state[0], with state[2] as the join
 * point.
 */
package com.solrino.room.createlive;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChangeToVideoLiveModelClosure extends AroundClosure {

    public ChangeToVideoLiveModelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        CreateLiveActivity.changeToVideoLiveModel_aroundBody6((CreateLiveActivity) this.state[0], Conversions.intValue(this.state[1]), (JoinPoint) this.state[2]);
        return null;
    }
}
