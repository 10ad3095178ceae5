package com.solrino.kilanovel.app.bridge;

import com.solrino.base.app.LoginService;
import com.solrino.kilanovel.common.ClickTracker;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * LoginService 登录态信息提供方。
 */
public class UserSessionBridge implements LoginService {

    @Override
    public void saveUserKey(String key) {
        // The key is passed to ClickTracker rather than kept as session state.
        ClickTracker.track(key);
    }

    @Override
    public void clearUserSession() {
        LoginDataCache.clear();
    }

    @Override
    public boolean isUserSessionValid() {
        // Session validity is decided by LoginDataCache, not by this bridge.
        return LoginDataCache.isValid();
    }

    @Override
    public void saveLogin(DataLogin login) {
        LoginDataCache.save(login);
    }

    @Override
    public void removeLogin(DataLogin login) {
        LoginDataCache.remove(login);
    }

    /**
     * Empty on purpose: this event is ignored here.
     */
    @Override
    public void ignoreStringEvent(String userKey) {

    }

}
