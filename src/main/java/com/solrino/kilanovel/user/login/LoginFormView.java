/*
 * Screen callbacks for a login form: messages, errors, loading indicators, a status line,
 * navigation to the main screen, and the login result.
 */
package com.solrino.kilanovel.user.login;

import com.solrino.base.BaseView;

/**
 * Login view abstraction.
 */
interface LoginFormView extends BaseView {
    void showMessage(String message, boolean encrypt);
    void showError(String error);
    void navigateToMain();
    void showLoading();
    void hideLoading();
    void setStatus(boolean isClear, String str);
    void setLoading(boolean isVisible);
    void onLoginSuccess();
    void onLoginFailed();
}
