/*
 * Singleton view of the current login for the screens. The uid, login data and configurations come
 * from LoginManager, and the stored account from LoginInfoManager. Nothing is cached here, so
 * every getter shows what those managers hold at the moment of the call. Several getters are
 * aliases that return the same value.
 */
package com.solrino.kilanovel.user.login.session;

import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.kilanovel.user.info.UserInfoHolder;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.live.network.entity.data.DataLogin;

/** The current login as the screens read it; hands on to LoginManager and LoginInfoManager. */
public final class LoginSession {

    private static final LoginSession INSTANCE = new LoginSession();

    private LoginSession() {
    }

    public static LoginSession getInstance() {
        return INSTANCE;
    }

    public long getUid() {
        return LoginManager.getInstance().getUid();
    }

    public long getUserId() {
        // Same value as getUid.
        return getUid();
    }

    public DataLogin getLoginData() {
        return LoginManager.getInstance().getLoginData();
    }

    public DataLogin getDataLogin() {
        // getDataLogin, getUser and getLoginUser all return the same object as getLoginData, so
        // they handle a missing login the same way.
        return getLoginData();
    }

    public DataLogin getUser() {
        return getLoginData();
    }

    public DataLogin getLoginUser() {
        return getLoginData();
    }

    /** The stored account, which holds the login data. */
    public UserInfoHolder getUserInfo() {
        return LoginInfoManager.getInstance().getAccount();
    }

    public DataConfiguration getConfiguration() {
        return LoginManager.getInstance().getDataConfiguration();
    }

    public DataCommonConfiguration getCommonConfiguration() {
        return LoginManager.getInstance().getCommonConfiguration();
    }

    public boolean isVip() {
        return LoginManager.getInstance().isVip();
    }

    /** While the server shields publishing, nothing may be sent. */
    public boolean isSystemDefending() {
        return LoginManager.getInstance().isSystemDefended();
    }
}
