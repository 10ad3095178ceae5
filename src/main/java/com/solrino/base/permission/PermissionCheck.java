/*
 * Tells whether the app holds a set of runtime permissions by asking ContextCompat about each one
 * in turn.
 */
package com.solrino.base.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Whether permissions are granted to the app. */
public final class PermissionCheck {

    private PermissionCheck() {
    }

    /** True when every one of permissions is granted. */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // A missing context counts as not granted.
        if (context == null) {
            return false;
        }
        // An empty list passes and returns true, and the first denied permission ends the loop.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
