/*
 * Inherits PermissionUtil's checks and adds short wrappers. checkCameraPermission and
 * hasPermission read the context from AppContextHolder, so they need no context from the caller
 * but do need that holder to be set first.
 */
package com.solrino.base.utils;

import android.Manifest;
import android.content.Context;

import com.solrino.base.AppContextHolder;
import com.solrino.base.permission.PermissionCheck;

/** The permission checks of {@link PermissionUtil}, with the ones for recording and the camera. */
public final class ShareUtils extends PermissionUtil {

    private ShareUtils() {
    }

    public static boolean needCheckPermission() {
        // True on API level 23 and above, where runtime permissions apply.
        return canCheckPermissions();
    }

    /** True when the microphone is granted; otherwise shows message in a dialog. */
    public static boolean checkPermission(Context context, String message) {
        return checkRecordPermission(context, message);
    }

    public static boolean checkCameraPermission() {
        return hasCameraPermission(AppContextHolder.getInstance().getContext());
    }

    /** True when the microphone is granted. */
    public static boolean hasPermission() {
        return PermissionCheck.hasSelfPermissions(AppContextHolder.getInstance().getContext(),
                Manifest.permission.RECORD_AUDIO);
    }
}
