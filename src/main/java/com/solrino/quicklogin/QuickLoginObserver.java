/*
 * Receives a login's start, then success with token and data, or failure with operator, error
 * code, message and token.
 */
package com.solrino.quicklogin;

import com.solrino.live.network.entity.data.DataLogin;

/** Told how a one-tap carrier login or phone bind goes. */
public interface QuickLoginObserver {

    void onLoginStart();

    void onLoginSuccess(String token, DataLogin data);

    void onLoginFailed(int operator, String errorCode, String message, String token);
}
