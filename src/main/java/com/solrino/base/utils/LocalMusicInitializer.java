/*
 * Copies the "music_default" asset folder through AssetCopier into the background-music directory
 * that PathConfig names. The copy runs on the caller's thread.
 */
package com.solrino.base.utils;

import android.content.Context;

import com.solrino.base.log.Logger;
import com.solrino.base.storage.PathConfig;

import java.io.IOException;

/** Fills the background-music folder with the musics shipped in the app's assets. */
public class LocalMusicInitializer {

    private static final String TAG = "LocalMusicInitializer";
    private static final String MUSIC_ASSETS = "music_default";

    private final Context context;

    public LocalMusicInitializer(Context context) {
        this.context = context;
    }

    public void initialize() {
        // A null context makes initialize do nothing.
        if (context == null) {
            return;
        }
        try {
            new AssetCopier(context).copyAssets(MUSIC_ASSETS, PathConfig.getBgMusicDir());
        } catch (IOException e) {
            // An IOException is logged and not rethrown, so the caller is never told that the copy
            // failed.
            Logger.log(TAG, "initialize " + e.getMessage());
        }
    }
}
