package com.solrino.base.manage;

import android.app.Activity;

import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.cache.LevelPrivilegeUtils;

/** Whether the user's level allows an action; when not, tells the user why. */
public final class LevelChecker {

    private LevelChecker() {
    }

    /** True when allowed; else shows message in the level dialog and returns false. */
    public static boolean check(Activity activity, String type, String message, int minLevel) {
        AccountService account = ServiceHub.getInstance().getAccountService();
        if (account.isExemptFromLevelLimit() || account.getUserLevel() >= minLevel) {
            return true;
        }
        LevelPrivilegeUtils.showLevelPrivilegeDialog(activity, type, message);
        return false;
    }
}
