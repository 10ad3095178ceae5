/*
 * Implements LoginService by forwarding session operations to LoginInfoManager, LoginDataCache and
 * ClickTracker. Validity checks, login saves and refreshes all go through LoginDataCache.
 * clearUserSession and removeLogin both end in LoginInfoManager's logout, and saveUserKey hands
 * its key to ClickTracker.logout. ignoreStringEvent does nothing.
 */
package com.solrino.kilanovel.app.bridge;

import com.solrino.base.app.LoginService;
import com.solrino.kilanovel.common.ClickTracker;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * LoginService 登录态信息提供方。
 */
public class UserSessionBridge implements LoginService {

    @Override
    public void saveUserKey(String key) {
        ClickTracker.logout(key);
    }

    @Override
    public void clearUserSession() {
        LoginInfoManager.getInstance().logout();
    }

    @Override
    public boolean isUserSessionValid() {
        return LoginDataCache.isLoggedIn();
    }

    @Override
    public void saveLogin(DataLogin login) {
        LoginDataCache.updateLoginInfo(login);
    }

    @Override
    public void removeLogin(DataLogin login) {
        LoginInfoManager.getInstance().logout();
    }

    @Override
    public void ignoreStringEvent(String userKey) {

    }

    @Override
    public void refresh() {
        LoginDataCache.refreshUserInfo();
    }

}
