/*
 * Gates actions on the account state from ServiceHub: a signed-in user who is not in visitor mode
 * passes, and anyone else is blocked and, where possible, sent to the sign-in page. intercept and
 * needLogin return exactly what checkLogin returns.
 */
package com.solrino.login;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.app.AccountService;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;

/**
 * Stops an action that needs a signed-in user while the user browses as a visitor or is signed
 * out, and opens the sign-in page instead.
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    /**
     * True when the action must stop because the user has to sign in first; the sign-in page is
     * then opened. onConfirm is the caller's listener for the sign-in prompt, if it has one.
     */
    public static boolean checkLogin(Context context, Object onConfirm) {
        AccountService account = ServiceHub.getInstance().getAccountService();
        if (account.isLogin() && !account.isVisitorModeOn()) {
            return false;
        }
        AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
        // The page opens only when the navigator exists and the context is an Activity. The result
        // is true either way, so the action is blocked even when no page opens.
        if (navigator != null && context instanceof Activity) {
            navigator.openLogin((Activity) context, false);
        }
        return true;
    }

    public static boolean intercept(Context context, Object onConfirm) {
        return checkLogin(context, onConfirm);
    }

    public static boolean needLogin(Context context, Object onConfirm) {
        return checkLogin(context, onConfirm);
    }
}
