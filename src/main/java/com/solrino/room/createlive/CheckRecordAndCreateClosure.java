/*
 * AspectJ around closure that, when proceeded, calls checkRecordAndCreate_aroundBody2 on the
 * CreateLiveActivity in state[0], passing state[1] as the join point.
 */
package com.solrino.room.createlive;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckRecordAndCreateClosure extends AroundClosure {

    public CheckRecordAndCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        CreateLiveActivity.checkRecordAndCreate_aroundBody2((CreateLiveActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
