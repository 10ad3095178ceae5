/*
 * Compares a uid with the signed-in user's uid from the account service. Every public check here
 * gives the same answer.
 */
package com.solrino.base.utils;

import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;

/** Whether a uid is the signed-in user's. */
public final class UidValidator {

    private UidValidator() {
    }

    private static long currentUid() {
        AccountService account = ServiceHub.getInstance().getAccountService();
        // A missing account service reads as uid 0.
        return account == null ? 0 : account.getUid();
    }

    /** True for the signed-in user's own uid; false when nobody is signed in. */
    public static boolean isCurrentUser(long uid) {
        long current = currentUid();
        // Requiring a positive current uid means uid 0 never matches, even when both are 0 because
        // nobody is signed in.
        return current > 0 && uid == current;
    }

    public static boolean isLoginUser(long uid) {
        return isCurrentUser(uid);
    }

    public static boolean isValid(long uid) {
        return isCurrentUser(uid);
    }

    /** The signed-in user, who is left out of lists of others to act on. */
    public static boolean isSpecialUid(long uid) {
        return isCurrentUser(uid);
    }
}
