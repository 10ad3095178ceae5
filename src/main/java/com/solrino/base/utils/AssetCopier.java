/*
 * Copies asset trees into device folders: copyAssets lists an asset folder and recurses into any
 * entry that itself lists children, copying the rest as files; copyMusics applies it to the
 * default music assets and turns a failure into false.
 */
package com.solrino.base.utils;

import android.content.Context;

import com.solrino.base.log.Logger;
import com.solrino.base.storage.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies files shipped in the app's assets to folders on the device. */
public class AssetCopier {

    private static final String TAG = "AssetCopier";
    private static final String MUSIC_ASSETS = "music_default";

    private final Context context;

    public AssetCopier(Context context) {
        // The application context is kept, so holding an AssetCopier does not hold an activity.
        this.context = context.getApplicationContext();
    }

    /** Copies every file of the assets folder assetDir, sub-folders too, into destDir. */
    public void copyAssets(String assetDir, String destDir) throws IOException {
        String[] names = context.getAssets().list(assetDir);
        File dest = new File(destDir);
        dest.mkdirs();
        if (names == null) {
            return;
        }
        for (String name : names) {
            // An empty assetDir means the assets root, where names need no leading folder.
            String assetPath = assetDir.isEmpty() ? name : assetDir + "/" + name;
            String[] children = context.getAssets().list(assetPath);
            // An entry counts as a folder when listing it returns names; otherwise it is opened
            // and copied as a file.
            if (children != null && children.length > 0) {
                copyAssets(assetPath, new File(dest, name).getAbsolutePath());
            } else {
                copyFile(assetPath, new File(dest, name));
            }
        }
    }

    /** Copies the default background musics to the music folder; true when all were copied. */
    public boolean copyMusics() {
        try {
            copyAssets(MUSIC_ASSETS, PathConfig.getMusicDir());
            // A failure part-way leaves the files already copied in place.
            return true;
        } catch (IOException e) {
            Logger.log(TAG, "copyMusics " + e.getMessage());
            return false;
        }
    }

    private void copyFile(String assetPath, File target) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // Streams in 8 KB chunks; an existing target file is overwritten, since
                // FileOutputStream truncates it on opening.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
