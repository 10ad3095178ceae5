/*
 * Forwards to FileProviderUtils.getUriForFile: a content uri from Android 7 and a file uri before
 * that.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** The Uri another app may write a file through, e.g. the camera. */
public final class FileUriUtil {

    private FileUriUtil() {
    }

    public static Uri getUri(Context context, File file) {
        return FileProviderUtils.getUriForFile(context, file);
    }
}
