/*
 * Hands a group-membership check straight to GroupJoinManager.checkJoin. ActionCallback adds
 * nothing to CheckCallback, so every ActionCallback is also a CheckCallback.
 */
package com.solrino.base.check;

import android.content.Context;

import com.solrino.base.manage.GroupJoinManager;

/** Checks, before an action on groups, that the user is in them; see {@link GroupJoinManager}. */
public final class ActionChecker {

    private ActionChecker() {
    }

    public static void check(String groupIds, String page, Context context, ActionCallback callback) {
        GroupJoinManager.checkJoin(groupIds, page, context, callback);
    }

    public interface ActionCallback extends GroupJoinManager.CheckCallback {
    }
}
