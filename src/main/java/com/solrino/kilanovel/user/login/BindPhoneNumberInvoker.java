/*
 * Runs the wrapped body of BindPhoneNumberActivity by taking the activity and join point out of
 * the state array; it always returns null.
 */
package com.solrino.kilanovel.user.login;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindPhoneNumberInvoker extends AroundClosure {

    public BindPhoneNumberInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        BindPhoneNumberActivity.proceedAroundBody((BindPhoneNumberActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
