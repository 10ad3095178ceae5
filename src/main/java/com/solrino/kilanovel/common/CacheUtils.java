/*
 * Measures and deletes the app's internal and external cache storage. The size methods sum file
 * lengths recursively through getDirectorySize and turn the byte total into text with formatSize.
 * The clear methods delete trees with deleteDirectory and also clear the download path through
 * DataCleaner and FileUtils. calculateCacheSize and clearAllCache skip any top-level entry named
 * "models".
 */
package com.solrino.kilanovel.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.solrino.base.cache.DataCleaner;
import com.solrino.base.storage.PathConfig;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.virtualimage.download.FaceResUtil;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    public static String getCacheSize(Context context) {
        long size = 0;
        try {
            // String.replace removes every occurrence of "cache/" from the path before it is
            // measured.
            File cacheFile = new File(context.getCacheDir().getAbsolutePath().replace("cache/", ""));
            size = getDirectorySize(cacheFile);
            // The external directory is counted only when storage is mounted and
            // getExternalCacheDir returns non-null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && context.getExternalCacheDir() != null) {
                File externalCacheFile = new File(context.getExternalCacheDir().getAbsolutePath().replace("cache/", ""));
                size += getDirectorySize(externalCacheFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(size);
    }
    
    public static String calculateCacheSize(Context context) {
        long size = 0;
        try {
            File cacheFile = new File(context.getCacheDir().getAbsolutePath().replace("cache/", ""));
            if (cacheFile.isDirectory()) {
                String [] children = cacheFile.list();
                for(int i = 0; i < children.length; i++) {
                    // Top-level "models" entries are left out of the total, and so are files
                    // nested inside them.
                    if (!TextUtils.equals(children[i], "models")) {
                        size += getDirectorySize(new File(cacheFile, children[i]));
                    }
                }
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && context.getExternalCacheDir() != null) {
                File externalCache = new File(context.getExternalCacheDir().getAbsolutePath().replace("cache/", ""));
                if (externalCache.isDirectory()) {
                    String[] children = externalCache.list();
                    for(int i = 0; i < children.length; i++) {
                        if (!TextUtils.equals(children[i], "models")) {
                            size += getDirectorySize(new File(externalCache, children[i]));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        File file = new File(context.getCacheDir().getAbsolutePath().replace("cache/", ""));
        deleteDirectory(file);
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)
                && context.getExternalCacheDir() != null) {
            File externalDir = new File(context.getExternalCacheDir().getAbsolutePath().replace("cache/", ""));
            deleteDirectory(externalDir);
        }
        // Besides the directory trees, clears DataCleaner's cache and deletes the download path.
        DataCleaner.clearCache();
        FileUtils.deleteDir(new File(PathConfig.getDownloadPath()));
    }
    
    public static void clearAllCache(Context context) {
        // Unlike the external branch, the internal directory is used as returned, with no "cache/"
        // replacement.
        File file = context.getCacheDir();
        if (file.isDirectory()) {
            String [] children = file.list();
            for(int i = 0; i < children.length; i++) {
                // Keeps the "models" entry, matching what calculateCacheSize leaves out of the
                // total.
                if (!TextUtils.equals(children[i], "models")) {
                    deleteDirectory(new File(file, children[i]));
                }
            }
        }

        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)
                && context.getExternalCacheDir() != null) {
            File externalDir = new File(context.getExternalCacheDir().getAbsolutePath().replace("cache/", ""));
            if (externalDir.isDirectory()) {
                String[] children = externalDir.list();
                for(int i = 0; i < children.length; i++) {
                    if (!TextUtils.equals(children[i], "models")) {
                        deleteDirectory(new File(externalDir, children[i]));
                    }
                }
            }
        }
        DataCleaner.clearCache();
        // Also clears face resources and deletes the temp path as well as the download path,
        // beyond what clearCache does.
        FaceResUtil.getInstance().clearCache();
        FileUtils.deleteDir(new File(PathConfig.getDownloadPath()));
        FileUtils.deleteDir(new File(PathConfig.getTempPath()));
    }

    // 递归删除目录及其内容
    private static boolean deleteDirectory(File dir) {
        // Deletes depth-first so each directory is empty by the time dir.delete() runs on it. A
        // plain file skips the loop and is deleted directly.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    // The first child that fails stops the walk, leaving later siblings and the
                    // parent in place.
                    return false;
                }
            }
        }
        // A null dir counts as success.
        return dir == null ? true : dir.delete();
    }

    private static long getDirectorySize(File dir) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or an unreadable one. The for-each then
            // throws, and the catch returns the size so far, which is 0 for that level.
            File[] files = dir.listFiles();
            for (File f : files) {
                size += f.isDirectory() ? getDirectorySize(f)
                        : f.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Anything under 100 KB is shown as "0B". Otherwise the method picks the largest unit below
     * which the value is less than 1024 and rounds it half-up to two places. For example, 204800
     * bytes is 200 KB, which gives "200.00KB", and 1572864 bytes gives "1.50MB".
     */
    private static String formatSize(double size) {
        double KSize = size / 1024;
        if (KSize < 100) {
            return "0B";
        } else {
            double MSize = KSize / 1024;
            if (MSize < 1) {
                BigDecimal bigDecimal = new BigDecimal(Double.toString(KSize));
                return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double GSize = MSize / 1024;
                if (GSize < 1) {
                    BigDecimal bigDecimal = new BigDecimal(Double.toString(MSize));
                    return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double TSize = GSize / 1024;
                    if (TSize < 1) {
                        BigDecimal bigDecimal = new BigDecimal(Double.toString(GSize));
                        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(TSize);
                        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
    }
}
