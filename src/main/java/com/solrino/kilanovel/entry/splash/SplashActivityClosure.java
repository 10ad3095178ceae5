package com.solrino.kilanovel.entry.splash;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the SplashActivity instance in state[0] and the join point in state[1], then hands both to
 * SplashActivity.onPermissionGranted when run. It always returns null.
 */
public class SplashActivityClosure extends AroundClosure {
    public SplashActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SplashActivity.onPermissionGranted((SplashActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
