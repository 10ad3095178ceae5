/*
 * Walks the app's music folder and background music folder, collecting every file beneath them at
 * any depth, and hands the whole list to the system media scanner in one request. collect fills
 * the shared list by recursion, and scan starts the scanner only when that list holds at least one
 * path.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.solrino.base.storage.PathConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Has the system's media store index the musics in the app's music folders. */
public class MediaScanner {

    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public void scan() {
        if (context == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        collect(new File(PathConfig.getMusicDir()), paths);
        collect(new File(PathConfig.getBgMusicDir()), paths);
        if (!paths.isEmpty()) {
            // The application context keeps the request from holding on to a page; the null MIME
            // types and null callback let the scanner work out each file's type and report nothing
            // back.
            MediaScannerConnection.scanFile(context.getApplicationContext(),
                    paths.toArray(new String[0]), null, null);
        }
    }

    private static void collect(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that is missing or can't be read, and that folder is
        // skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, paths);
            } else {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
