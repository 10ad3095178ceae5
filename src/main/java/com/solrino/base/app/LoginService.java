/*
 * Declares the store of the signed-in session: the user key, the login data and a validity check.
 * updateLogin, updateLoginUser and saveLoginUser all go to saveLogin, and isLogin is
 * isUserSessionValid.
 */
package com.solrino.base.app;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * Keeps the signed-in session: the user key and the login data. The app registers its
 * implementation in {@link ServiceHub}.
 */
public interface LoginService {

    void saveUserKey(String key);

    void clearUserSession();

    boolean isUserSessionValid();

    void saveLogin(DataLogin login);

    void removeLogin(DataLogin login);

    void ignoreStringEvent(String userKey);

    default void updateLogin(DataLogin login) {
        saveLogin(login);
    }

    default void updateLoginUser(DataLogin login) {
        saveLogin(login);
    }

    default void saveLoginUser(DataLogin login) {
        saveLogin(login);
    }

    /** Reloads the signed-in user's data from the server. */
    void refresh();
    default boolean isLogin() {
        return isUserSessionValid();
    }
}
