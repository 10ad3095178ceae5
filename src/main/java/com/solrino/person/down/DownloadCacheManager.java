/*
 * Maps a content id to its folders under the live and radio download roots, then deletes, checks
 * and unzips the files kept there. Content type "0" uses the live root, which holds content.zip
 * and one folder per id; any other type uses the radio root, which has a plain folder and a
 * dot-prefixed hidden folder per id. deleteDownloads removes files and download-manager records on
 * a background executor, then reports back through a Handler. unzipDownload also extracts on the
 * executor and returns before extraction ends. One shared instance serves all callers.
 */
package com.solrino.person.down;

import android.os.Handler;
import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.log.Logger;
import com.solrino.base.network.download.DownloadManager2;
import com.solrino.base.network.download.DownloadRecord;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.Md5Util;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.common.ZipUtil;

import java.io.File;
import java.util.List;

public class DownloadCacheManager {

    /**
     * Lazy holder: the instance is built when SingletonHolder is first loaded, on the first
     * getInstance call, under the JVM's class-initialisation locking.
     */
    public static DownloadCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Created on the first deleteDownloads call with the no-argument Handler constructor, so it is
     * bound to that thread's Looper. Every later callback runs on that same thread, which must
     * have a Looper.
     */
    private Handler mHandler;

    private static class SingletonHolder {
        private static DownloadCacheManager instance = new DownloadCacheManager();
    }

    private DownloadCacheManager() {
    }

    private String getZipFilePath(long roomId) {
        return PathConfig.getLiveDownloadDir() + "/" + roomId + "/" + "content.zip";
    }

    private String getResourceDir(long roomId) {
        return PathConfig.getLiveDownloadDir() + "/" + roomId;
    }

    private String getAudioDir(long roomId) {
        return PathConfig.getRadioDownloadDir() + "/" + roomId;
    }

    /**
     * The leading dot makes the folder hidden in Unix-style listings; for example, id 42 gives
     * "<radio dir>/.42".
     */
    private String getHiddenDir(long roomId) {
        return PathConfig.getRadioDownloadDir() + "/." + roomId;
    }

    /**
     * Uses the same type split as deleteDownloads, but runs on the caller's thread and leaves the
     * download manager's record in place.
     */
    public void deleteDownload(String contentType, long roomId) {
        if ("0".equals(contentType)) {
            FileUtils.delete(new File(getZipFilePath(roomId)));
            FileUtils.delete(new File(getResourceDir(roomId)));
        } else {
            FileUtils.delete(new File(getAudioDir(roomId)));
            FileUtils.delete(new File(getHiddenDir(roomId)));
        }
    }

    /**
     * True only for a decimal string equal to 2, such as "2". Null or "" gives false; other text
     * that is not an integer makes parseInt throw.
     */
    public boolean isCompleted(String status) {
        return !TextUtils.isEmpty(status) && Integer.parseInt(status) == 2;
    }

    /**
     * The list is read on a background thread after this returns, so the caller must not change it
     * meanwhile.
     */
    public void deleteDownloads(final List<DownloadRecord> records, final DeleteCallback callback) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // For each record, its folders are removed first and then its download-manager
                // entry, which is looked up by download id rather than content id.
                for (int i = 0; i < records.size(); i++) {
                    DownloadRecord record = records.get(i);
                    if ("0".equals(record.getContentType())) {
                        FileUtils.delete(new File(getZipFilePath(record.getContentId())));
                        FileUtils.delete(new File(getResourceDir(record.getContentId())));
                    } else {
                        FileUtils.delete(new File(getAudioDir(record.getContentId())));
                        FileUtils.delete(new File(getHiddenDir(record.getContentId())));
                    }
                    DownloadManager2.getInstance(AppContextHolder.getInstance().getContext()).remove(new long[]{record.getDownloadId()});
                }
                Logger.info("delete my download", records.toString());
                if (callback != null) {
                    // The callback runs 50 ms later on the Handler's thread, after every record
                    // has been handled and the list has been logged.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeleted();
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * Checks the hidden radio layout first, which needs both "<.id>/<id>/<id>.json" and a file
     * named by the MD5 of the id's decimal text. Otherwise it checks the plain radio folder for
     * "<id>/<id>.json" and "<id>.mp3". Either pair is enough, but one file of a pair on its own
     * counts as not downloaded.
     */
    public boolean isDownloaded(long roomId) {
        // ZIP包解压
        String uncompressDir = getHiddenDir(roomId) + "/" + roomId + "/" + roomId + ".json";
        String vagueCover = getHiddenDir(roomId) + "/" + Md5Util.md5(String.valueOf(roomId));
        File uncompressFile = new File(uncompressDir);
        File vagueCoverFile = new File(vagueCover);
        if (uncompressFile.exists() && vagueCoverFile.exists()) {
            return true;
        }

        // MP3
        String contentDir = getAudioDir(roomId) + "/" + roomId + "/" + roomId + ".json";
        String audioDir = getAudioDir(roomId) + "/" + roomId + ".mp3";
        File contentFile = new File(contentDir);
        File audioFile = new File(audioDir);
        return contentFile.exists() && audioFile.exists();
    }

    /**
     * 解压下载好的zip文件
     */
    public boolean unzipDownload(long roomId) {
        // MP3
        String audioZipPath = getAudioDir(roomId) + "/" + roomId + ".zip";
        // ZIP包解压
        String zipFilePath = getHiddenDir(roomId) + "/" + roomId + ".zip";
        // Both paths are checked only once, here; the zip that is found decides which folder
        // receives the extracted files.
        final File zipFile = new File(audioZipPath);
        final File vzipFile = new File(zipFilePath);
        // The hidden zip wins when both exist; the plain zip is then left for a later call.
        if (vzipFile.exists()) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ZipUtil.unzip(zipFilePath, getHiddenDir(roomId));
                        // The zip is deleted only after unzip returns without an exception, so on
                        // failure it stays on disk and a later call tries again.
                        FileUtils.delete(vzipFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // True means extraction was scheduled, not finished, so isDownloaded can still return
            // false right after this.
            return true;
        } else if (zipFile.exists()) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ZipUtil.unzip(audioZipPath, getAudioDir(roomId));
                        FileUtils.delete(zipFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Fired once per deleteDownloads call that passes a non-null callback, on the Handler's
     * thread.
     */
    public interface DeleteCallback {
        void onDeleted();
    }
}
