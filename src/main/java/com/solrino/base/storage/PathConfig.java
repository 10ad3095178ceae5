/*
 * Builds every folder path from getRootPath, which asks AppContextHolder for a context on each
 * call and picks the app's external files folder, then its internal files folder, then a folder on
 * external storage. Each getter goes through dir, which joins a name to the root and makes the
 * folder, with parents, every time it is called, so any getter doubles as a mkdirs. Only
 * getImageSaveDir lies outside the root.
 */
package com.solrino.base.storage;

import android.content.Context;
import android.os.Environment;

import com.solrino.base.AppContextHolder;

import java.io.File;

/**
 * Where the app keeps its files: every folder lies under one root, the app's external files
 * folder (or, before the app context is set, a folder on external storage), and is made on first
 * use.
 */
public class PathConfig {

    /**
     * These three are worked out once, when the class loads; if no context is set by then, they
     * point under the fallback root for good, while getters called later may point elsewhere.
     */
    public static final String APK_DIR = dir("apk");
    public static final String DUBBING_DIR = dir("dubbing");
    public static final String NEWBIE_GUIDE_DIR = dir("newbie_guide");

    protected PathConfig() {
    }

    public static String getRootPath() {
        // Null before the context is set, the case the last fallback covers.
        Context context = AppContextHolder.getInstance().getContext();
        File root = null;
        if (context != null) {
            root = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is not available, so internal
            // storage is used then.
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        if (root == null) {
            root = new File(Environment.getExternalStorageDirectory(), "solrino");
        }
        root.mkdirs();
        return root.getAbsolutePath();
    }

    /**
     * Nested names such as "download/live" work because mkdirs also makes the missing parents.
     */
    private static String dir(String name) {
        File dir = new File(getRootPath(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Makes every folder at once. */
    public static void initDirs() {
        getCacheDirPath();
        getDownloadDir();
        getImageDir();
        getLogDir();
        getReservedLogDir();
        getMusicDir();
        getResDir();
        getVideoDir();
        getTempPath();
    }

    public static String getCacheDirPath() {
        return dir("cache");
    }

    /** The cache folder with a trailing separator, for names appended straight to it. */
    public static String getCachePath() {
        // For example "<root>/cache" becomes "<root>/cache/", so callers can append a file name
        // directly.
        return getCacheDirPath() + File.separator;
    }

    public static String getConfigPath() {
        return dir("config");
    }

    public static String getTempPath() {
        return dir("temp");
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getDownloadPath() {
        return getDownloadDir();
    }

    public static String getLiveDownloadDir() {
        return dir("download/live");
    }

    public static String getRadioDownloadDir() {
        return dir("download/radio");
    }

    public static String getRadioDir() {
        return dir("radio");
    }

    public static String getRadioCacheDir() {
        return dir("radio/cache");
    }

    public static String getAudioCacheDir() {
        return dir("cache/audio");
    }

    public static String getImageCacheDir() {
        return dir("cache/image");
    }

    public static String getPicCacheDir() {
        return getImageCacheDir();
    }

    public static String getShareCachePath() {
        return dir("cache/share");
    }

    public static String getImageDir() {
        return dir("image");
    }

    public static String getPhotoDir() {
        return dir("image/photo");
    }

    public static String getPicPath() {
        return getImageDir();
    }

    public static String getPicturePath() {
        return getImageDir();
    }

    /** Images the user saves, in the public pictures folder so the gallery shows them. */
    public static String getImageSaveDir() {
        // Built from the public pictures folder rather than getRootPath, so these files sit
        // outside the app's own folder.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "solrino");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getAlbumPath() {
        return getImageSaveDir();
    }

    public static String getVideoDir() {
        return dir("video");
    }

    public static String getMediaDir() {
        return dir("media");
    }

    public static String getMusicDir() {
        return dir("music");
    }

    public static String getBgMusicDir() {
        return dir("music/bg");
    }

    public static String getResDir() {
        return dir("res");
    }

    public static String getPendantDir() {
        return dir("res/pendant");
    }

    public static String getPendantZipDir() {
        return dir("res/pendant_zip");
    }

    public static String getSplashDir() {
        return dir("splash");
    }

    public static String getFontDirectory() {
        return dir("font");
    }

    public static String getLogDir() {
        return dir("log");
    }

    /** Logs inside the log folder that a cleaning of old logs keeps. */
    public static String getReservedLogDir() {
        return dir("log/reserved");
    }
}
