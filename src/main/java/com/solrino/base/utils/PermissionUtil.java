/*
 * Answers permission and storage questions with static checks that defer to PermissionCheck. The
 * exception is checkRecordPermission, which also shows a dialog through DialogUtils when the
 * microphone is refused. The protected constructor lets PermissionUtils and ShareUtils inherit
 * these methods under their own names.
 */
package com.solrino.base.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.solrino.base.permission.PermissionCheck;

/** Whether the permissions for recording, the camera and storage are granted. */
public class PermissionUtil {

    protected PermissionUtil() {
    }

    public static boolean hasCameraPermission(Context context) {
        return PermissionCheck.hasSelfPermissions(context, Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission(Context context) {
        return PermissionCheck.hasSelfPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasWritePermission(Context context) {
        // Write access is the same check as storage.
        return hasStoragePermission(context);
    }

    public static boolean hasReadPermission(Context context) {
        return PermissionCheck.hasSelfPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** True when the microphone may be used; otherwise shows message in a dialog. */
    public static boolean checkRecordPermission(Context context, String message) {
        // The dialog appears only on refusal, so a granted check has no side effect.
        if (PermissionCheck.hasSelfPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            return true;
        }
        DialogUtils.show(context, message);
        return false;
    }

    public static boolean isSdCardAvailable() {
        // Only MEDIA_MOUNTED counts, so storage that is mounted read-only reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Runtime permissions exist from Android 6 on. */
    public static boolean canCheckPermissions() {
        // Build.VERSION_CODES.M is API level 23.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }
}
