/*
 * Returns the shared ActivityPermissionHelper instance itself, so both names reach one object and
 * its state.
 */
package com.solrino.base.system;

import com.solrino.base.permission.ActivityPermissionHelper;

/** Asks for the app's permissions; the same as {@link ActivityPermissionHelper}. */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static ActivityPermissionHelper getInstance() {
        return ActivityPermissionHelper.getInstance();
    }
}
