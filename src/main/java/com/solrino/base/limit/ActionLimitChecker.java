/*
 * Each check passes straight to LevelPrivilegeUtils, so the result and any dialog shown come from
 * that class. The activity, page, operation and level text are handed on unchanged, and the
 * private constructor stops instances.
 */
package com.solrino.base.limit;

import android.app.Activity;

import com.solrino.base.cache.LevelPrivilegeUtils;

/**
 * The identity and level checks before publishing or sharing; see {@link LevelPrivilegeUtils}.
 */
public final class ActionLimitChecker {

    private ActionLimitChecker() {
    }

    /** True when the user has verified their identity; otherwise they are asked to. */
    public static boolean checkLogin(Activity activity, String page) {
        return LevelPrivilegeUtils.requireAuth(activity, page);
    }

    public static boolean checkLoginAndLimit(Activity activity, String page, Object listener) {
        return LevelPrivilegeUtils.requireAuthCancelable(activity, page, null);
    }

    /** True when the user's level is too low for the operation; the limit is then shown. */
    public static boolean checkLimit(Activity activity, String operation, String levelText) {
        return LevelPrivilegeUtils.showLevelPrivilegeDialog(activity, operation, levelText);
    }
}
