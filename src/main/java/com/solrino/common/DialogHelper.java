/*
 * Gathers static checks made before an action. Six names all pass the same context and callback
 * unchanged to LoginChecker.checkLogin. The level checks compare the account service's user level
 * with a minimum and show the given message as a toast on failure. Every level check ends in
 * checkJoinLimit, so its rule applies to all of them.
 */
package com.solrino.common;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.ToastUtils;
import com.solrino.login.LoginChecker;

/**
 * The checks screens make before an action: a signed-in user, and a level high enough.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** True when the action must stop for the user to sign in; see {@link LoginChecker}. */
    public static boolean shouldIntercept(Context context, Object onConfirm) {
        // Each alias returns exactly what checkLogin returns, so a change in its meaning reaches
        // all six.
        return LoginChecker.checkLogin(context, onConfirm);
    }

    public static boolean intercept(Context context, Object onConfirm) {
        return LoginChecker.checkLogin(context, onConfirm);
    }

    public static boolean interceptIfNeeded(Context context, Object onConfirm) {
        return LoginChecker.checkLogin(context, onConfirm);
    }

    public static boolean interceptAction(Context context, Object onConfirm) {
        return LoginChecker.checkLogin(context, onConfirm);
    }

    public static boolean checkLogin(Context context, Object onConfirm) {
        return LoginChecker.checkLogin(context, onConfirm);
    }

    public static boolean checkAndShow(Context context, Object onConfirm) {
        return LoginChecker.checkLogin(context, onConfirm);
    }

    /**
     * True when the user's level reaches the one needed to join; otherwise the message says why
     * and the join stops.
     */
    public static boolean checkJoinLimit(Activity activity, String message, int minLevel, String page, String source) {
        // The minimum itself passes: with minLevel 5, level 5 returns true, while level 4 shows
        // the toast and returns false.
        if (ServiceHub.getInstance().getAccountService().getUserLevel() >= minLevel) {
            return true;
        }
        ToastUtils.show(message);
        return false;
    }

    /** True when the user's level reaches minLevel; otherwise the message says why. */
    public static boolean checkLimit(Activity activity, String page, String message, int minLevel) {
        // The argument order differs here: page comes before message, while checkJoinLimit takes
        // message first.
        return checkJoinLimit(activity, message, minLevel, page, null);
    }

    public static boolean checkJoinRoomLimit(Activity activity, String message, int minLevel, boolean showDialog,
                                             String page, String source) {
        return checkJoinLimit(activity, message, minLevel, page, source);
    }
}
