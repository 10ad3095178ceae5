/*
 * A single accessor for the login data, which AccountInfo answers with its stored DataLogin.
 */
package com.solrino.kilanovel.user.info;

import com.solrino.live.network.entity.data.DataLogin;

/** Holds the logged-in user's data (AccountInfo is the one the app keeps). */
public interface UserInfoHolder {

    DataLogin getDataLogin();
}
