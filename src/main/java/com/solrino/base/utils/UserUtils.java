/*
 * Forwards both uid checks to UidValidator, so a signed-out state never matches and uid 0 is never
 * the current user.
 */
package com.solrino.base.utils;

/** Whether a uid is the signed-in user's, as {@link UidValidator}. */
public final class UserUtils {

    private UserUtils() {
    }

    public static boolean isCurrentUser(long uid) {
        return UidValidator.isCurrentUser(uid);
    }

    public static boolean isLoginUser(long uid) {
        return UidValidator.isLoginUser(uid);
    }
}
