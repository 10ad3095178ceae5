/*
 * Static lookup of app folders that forwards to PathConfig.
 */
package com.solrino.base.file;

import com.solrino.base.storage.PathConfig;

/** Folders of the app's files. */
public final class FilePaths {

    private FilePaths() {
    }

    /** Where pictures taken or made by the app are kept. */
    public static String getImageDir() {
        return PathConfig.getImageDir();
    }
}
