/*
 * A single shared instance reports whether shared storage is usable; any state other than
 * MEDIA_MOUNTED, read-only included, makes useTempFile return true.
 */
package com.solrino.base.file;

import android.os.Environment;

/** How the app stores files. */
public final class FileConfig {

    private static final FileConfig INSTANCE = new FileConfig();

    private FileConfig() {
    }

    public static FileConfig getInstance() {
        return INSTANCE;
    }

    /** Without mounted shared storage, files go to a temporary file of the app instead. */
    public boolean useTempFile() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
