package com.solrino.base.app;

import com.solrino.live.network.entity.data.DataLogin;

public interface LoginService {

    void saveUserKey(String key);

    void clearUserSession();

    boolean isUserSessionValid();

    void saveLogin(DataLogin login);

    void removeLogin(DataLogin login);

    void ignoreStringEvent(String userKey);
}
