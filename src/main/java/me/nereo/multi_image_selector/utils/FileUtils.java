/*
 * Creates the file that the camera writes its photo into.
 */
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** Files the picker writes. */
public final class FileUtils {

    private FileUtils() {
    }

    /** A new empty file for a photo the camera is to take, in the app's pictures folder. */
    public static File createTmpFile(Context context) throws IOException {
        // Falls back to the internal cache when getExternalFilesDir returns null because external
        // app storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The IOException thrown here is shown by the picker as the no-camera toast.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // createTempFile adds random characters after the prefix, so two calls in the same
        // millisecond still get distinct names.
        return File.createTempFile("multi_image_" + System.currentTimeMillis(), ".jpg", dir);
    }
}
