/*
 * Plain holder for a logged-in flag, an auto-login flag and an expiry time, all set by the
 * constructor.
 */
package com.solrino.kilanovel.user.login.model;

public class TimedFlags {

    public boolean loggedIn;
    public boolean autoLogin;
    public long expireTime;

    public TimedFlags(boolean lgi, boolean alg, long exp) {
        loggedIn = lgi;
        autoLogin = alg;
        expireTime = exp;
    }
}
