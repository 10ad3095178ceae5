/*
 * An AspectJ AroundClosure. Its run method calls LoginActivity.aroundBody with the activity and
 * join point held in the closure state, ignores the args it is given, and returns null.
 */
package com.solrino.kilanovel.user.login;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginActivityAspectCall extends AroundClosure {
    public LoginActivityAspectCall(Object[] args) {
        super(args);
    }

    @Override
    public Object  run(Object[] args) {
        Object[] state = this.state;
        LoginActivity.aroundBody((LoginActivity)state[0], (JoinPoint)state[1]);
        return null;
    }
}
