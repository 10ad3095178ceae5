/*
 * Static entry points that say whether the current user may act on a page and, when not, let
 * LevelPrivilegeUtils show the prompt; every method forwards directly and keeps no state, so
 * results and dialogs depend wholly on that class.
 */
package com.solrino.base.feature;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.cache.LevelPrivilegeUtils;

/**
 * Whether the user may do an operation (publish, share...), by identity and level; see
 * {@link LevelPrivilegeUtils}.
 */
public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    /** True when allowed; otherwise the user is told what is missing. */
    public static boolean isEnabled(Activity activity, String page, String operation) {
        return LevelPrivilegeUtils.checkLevelPrivilege(activity, page, operation);
    }

    /**
     * Gives the same result as isEnabled, including its prompt when the answer is false.
     */
    public static boolean check(Activity activity, String page, String operation) {
        return isEnabled(activity, page, operation);
    }

    /** True when the user has verified their identity; otherwise they are asked to. */
    public static boolean checkSwitch(Context context, String page) {
        return LevelPrivilegeUtils.requireAuth(context, page);
    }

    public static void showLevelLimitTip(Context context) {
        LevelPrivilegeUtils.showCommentLevelLimitDialog(context);
    }
}
