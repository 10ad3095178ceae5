/*
 * Makes and returns the folders for downloaded subtitles, filters and stickers under PathConfig's
 * resource folder. It also turns a url into a file name for those folders and empties the cache
 * folder. Each folder getter creates its folder on every call, so the caller gets the absolute
 * path of a folder that exists whenever mkdirs could make it.
 */
package com.solrino.base.cache;

import com.solrino.base.storage.PathConfig;

import java.io.File;

/**
 * The folders of downloaded video materials (subtitles, filters, stickers), safe file names for
 * what is downloaded into them, and the clearing of the app's cache.
 */
public final class DataCleaner {

    private DataCleaner() {
    }

    public static String getSubtitleDir() {
        return dir("subtitle");
    }

    public static String getFilterDir() {
        return dir("filter");
    }

    public static String getStickerDir() {
        return dir("sticker");
    }

    private static String dir(String name) {
        File dir = new File(PathConfig.getResDir(), name);
        // The result of mkdirs is not checked; an existing folder makes it return false, so
        // repeated calls are harmless.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A file name made from a url: every character that is not a letter, digit, dot or dash becomes "_". */
    public static String toSafeFileName(String url) {
        return url == null ? "" : url.replaceAll("[^A-Za-z0-9.\\-]", "_");
    }

    /** Deletes the app's cached files: the cache folder's content. */
    public static void clearCache() {
        deleteContent(new File(PathConfig.getCachePath()));
    }

    private static void deleteContent(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a folder or cannot be read, so a missing cache
        // folder is left as it is.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subfolder is emptied first because File.delete removes a folder only when it
                // is empty. The cache folder itself is kept.
                deleteContent(file);
            }
            file.delete();
        }
    }
}
