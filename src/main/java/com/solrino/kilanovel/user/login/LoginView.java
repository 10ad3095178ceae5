/*
 * Callbacks a login screen provides: the result (success carries DataLogin and the login type),
 * errors with codes, input, button and verify state, loading and progress indicators, and leaving
 * the screen.
 */
package com.solrino.kilanovel.user.login;

import com.solrino.base.BaseView;
import com.solrino.live.network.entity.data.DataLogin;

public interface LoginView extends BaseView {
    /**
     * loginType tells the screen which login method succeeded.
     */
    void onLoginSuccess(DataLogin dataLogin, int loginType);
    void onLoginFailed();
    void showErrorWithCode(String message, int code);
    void clearInput();
    void setButtonState(boolean enabled, String text);
    void showCountryCode(String code);
    void setVerifyEnabled(boolean enabled);
    void setLoading(boolean isLoading);
    void hideLoading();
    void goHome();
    void finishView();
    /**
     * Lets callers check whether the screen can still be updated.
     */
    boolean isActive();
    void showToast3(String message);
    void showPasswordError();
    void showProgress();
    void showPhoneError(String message);
    void showError(String error);
    void showMessage(String message, boolean necessary);
}
