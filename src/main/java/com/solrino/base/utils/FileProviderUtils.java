/*
 * Gives uris another app can open: a FileProvider content uri from Android 7, where passing file
 * uris to other apps raises FileUriExposedException, and a plain file uri before that.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/** Uris for the app's own files that other apps (camera, installer) may open. */
public final class FileProviderUtils {

    private FileProviderUtils() {
    }

    /** The authority of the app's FileProvider: the package name and ".fileprovider". */
    public static String authority(Context context) {
        // Must match the provider authority declared in the manifest; for example, package "a.b"
        // gives "a.b.fileprovider".
        return context.getPackageName() + ".fileprovider";
    }

    /** A content uri through the app's FileProvider from Android 7 on, a file uri before. */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The file must lie under a path configured for the provider, or FileProvider throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, authority(context), file);
        }
        return Uri.fromFile(file);
    }
}
