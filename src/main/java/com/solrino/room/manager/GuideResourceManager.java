/*
 * Downloads a zipped newbie-guide bundle, checks its MD5, unzips it into RES_DIR and records the
 * result in shared preferences so a later init with the same MD5 skips the download. init is the
 * entry point and the only place context is set, so it must run before getResource. It starts at
 * most one ResDownloadTask at a time. The task takes the download callbacks, unzips on a
 * background executor and posts success or failure to the main looper, where the outer class
 * stores the config JSON and clears downloadTask. Separately, an enabled flag is pushed to
 * StateListeners, and getResource parses config.json from the unzipped folder.
 */
package com.solrino.room.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadCallback;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.Md5Util;
import com.solrino.base.utils.SpUtils;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.common.ZipUtil;
import com.solrino.room.bean.DataNewbieGuideConfig;
import com.solrino.room.bean.DataNewbieGuideResource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 新手引导资源管理类
 */
public class GuideResourceManager {

    public static final String TAG = "NewbieGuide";
    /**
     * 后台下发清单文件的名字
     */
    private static final String CONFIG_FILE_NAME = "config.json";

    /**
     * Holds the Gson JSON of DataNewbieGuideConfig written after a successful unzip; init removes
     * it before each new download, so a download that has not finished never looks cached.
     */
    private static final String SP_KEY_RES_CONFIG = "sp_res_config_data_key";

    /**
     * 资源缓存路径
     */
    private static final String RES_DIR = PathConfig.NEWBIE_GUIDE_DIR;

    /**
     * Counts extra attempts after the first failure, so with 3 a download can run up to four
     * times: retryCount goes 0, 1, 2, 3 and the fourth failure gives up.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private Context context;

    /**
     * Non-null while a download or unzip is running; init refuses to start a second task, and both
     * result callbacks reset it to null.
     */
    private ResDownloadTask downloadTask;

    /**
     * Created lazily by addListener; the copy-on-write list lets setEnabled iterate while
     * listeners are added or removed.
     */
    private List<StateListener> listeners;

    /**
     * Null until setEnabled is first called, and null changes how addListener treats a new
     * listener.
     */
    private Boolean enabled;

    public interface StateListener {
        void onStateChanged(boolean enabled);
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches InstanceHolder, and JVM class
     * initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private final static GuideResourceManager INSTANCE = new GuideResourceManager();
    }

    private GuideResourceManager() {

    }

    public static GuideResourceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Checks run in order: a cache whose MD5 matches wins, then an empty URL or a running task
     * stops it. Only when all pass is the stored config dropped and a task started; e.g. a new
     * resMd5 that differs from the saved one makes hasValidCache false and triggers a download.
     */
    public void init(Context context, String resUrl, String resMd5) {

        // Keeps the application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();

        if (hasValidCache(resMd5)) {
            Logger.log(TAG, "init -> ignore: has cache");
            return;
        }

        if (TextUtils.isEmpty(resUrl)) {
            Logger.log(TAG, "init -> ignore: resUrl = " + resUrl);
            return;
        }

        if (downloadTask != null) {
            Logger.log(TAG, "init -> ignore: mLiveGuideResDownloadUnzipTask != null");
            return;
        }

        // 资源改变了，清除缓存
        SpUtils.remove(this.context, SP_KEY_RES_CONFIG);

        downloadTask = new ResDownloadTask(resUrl, resMd5, RES_DIR, MAX_RETRY_COUNT);
        downloadTask.startDownload();

    }

    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Repeated values are ignored so listeners only hear real changes; the first call always
     * notifies, because enabled starts as null.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != null && enabled == this.enabled) {
            return;
        }
        this.enabled = enabled;
        if (this.enabled != null && listeners != null && !listeners.isEmpty()) {
            for (StateListener listener : listeners) {
                if (listener != null) {
                    listener.onStateChanged(this.enabled);
                }
            }
        }
    }

    public void removeListener(StateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * If the state is already known, the listener is called once at once and not stored, so it
     * hears no later change. While the state is unknown it is stored without duplicates and waits
     * for setEnabled.
     */
    public void addListener(StateListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        if (this.enabled != null && listener != null) {
            listener.onStateChanged(this.enabled);
        } else if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Runs on the main looper through notifySuccess; the stored MD5 is what hasValidCache compares
     * on the next init.
     */
    private void onDownloadUnzipSuccess(String unzipFolderPath, String resUrl, String resMd5) {

        Logger.log(TAG, String.format("onDownloadUnzipSuccess: unzipFolderPath = %s," +
                "resUrl = %s,resMd5 = %s", unzipFolderPath, resUrl, resMd5));

        DataNewbieGuideConfig configData = new DataNewbieGuideConfig(unzipFolderPath, resUrl, resMd5);
        SpUtils.put(context, SP_KEY_RES_CONFIG, toJson(configData));
        downloadTask = null;

    }

    private void onDownloadUnzipFail(int code, String msg) {
        Logger.log(TAG, String.format("onDownloadUnzipFail: code = %s, msg = %s", code, msg));
        downloadTask = null;
    }

    /**
     * The cache counts only if the stored JSON parses, its MD5 equals a non-empty resMd5, and
     * config.json exists in RES_DIR.
     */
    private boolean hasValidCache(String resMd5) {

        String jsonData = (String) SpUtils.get(context, SP_KEY_RES_CONFIG, "");
        if (TextUtils.isEmpty(jsonData)) {
            return false;
        }

        DataNewbieGuideConfig config = fromJson(jsonData, DataNewbieGuideConfig.class);
        if (config == null) {
            return false;
        }

        if (TextUtils.isEmpty(resMd5) || !resMd5.equals(config.getResMD5())) {
            return false;
        }

        return (new File(RES_DIR, CONFIG_FILE_NAME)).exists();
    }

    /**
     * Returns null at the first missing step: no stored config, unparsable config, no config.json,
     * or an empty file. The stored config only gates the read; the file is always read from
     * RES_DIR.
     */
    public DataNewbieGuideResource getResource() {

        String jsonData = (String) SpUtils.get(context, SP_KEY_RES_CONFIG, "");
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }

        DataNewbieGuideConfig config = fromJson(jsonData, DataNewbieGuideConfig.class);
        if (config == null) {
            return null;
        }

        final File configFile = new File(RES_DIR, CONFIG_FILE_NAME);
        if (!configFile.exists()) {
            return null;
        }

        String resConfigContent = FileUtils.readFile(RES_DIR, CONFIG_FILE_NAME);
        if (TextUtils.isEmpty(resConfigContent)) {
            return null;
        }

        return fromJson(resConfigContent, DataNewbieGuideResource.class);

    }

    /**
     * Plain path join under RES_DIR; it does not check that the file exists.
     */
    public String resolveFilePath(String fileName) {
        return RES_DIR + File.separator + fileName;
    }

    /**
     * Yields an empty string when Gson throws.
     */
    private String toJson(Object object) {
        Gson gson = new Gson();
        String jsonStr = "";
        try {
            jsonStr = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Yields null when parsing throws, which callers treat as no cache or no resource.
     */
    private <T> T fromJson(String content, Class<T> clazz) {
        Gson gson = new Gson();
        T obj = null;
        try {
            obj = gson.fromJson(content, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 资源下载、解压任务封装
     */
    private class ResDownloadTask extends DownloadCallback {

        private String resUrl;

        private String resMd5;

        private int maxRetryCount;

        /**
         * Retries already made; cancel sets it to the maximum so a later onFailure gives up
         * instead of rescheduling.
         */
        private int retryCount;

        /**
         * The currentTimeMillis prefix gives each task its own zip name inside the unzip folder.
         */
        private String tempZipPath;

        private String unzipFolderPath;

        /**
         * Main-looper handler; retries and result notifications go through it, so the outer state
         * is touched on the main thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        ResDownloadTask(String url, String md5, String unzipFolderPath, int maxRetryCount) {
            this.resUrl = url;
            this.resMd5 = md5;
            this.maxRetryCount = maxRetryCount;
            this.unzipFolderPath = unzipFolderPath;
            this.tempZipPath = new File(unzipFolderPath,
                    System.currentTimeMillis() + "live_guide_res.zip").getAbsolutePath();
        }

        void startDownload() {
            if (TextUtils.isEmpty(resUrl) || TextUtils.isEmpty(tempZipPath)) {
                String msg = String.format("start download fail: mResUrl = %s, mTempZipPath = %s", resUrl, tempZipPath);
                Logger.log(TAG, msg);
                notifyFailure(-1, msg);
                return;
            }
            Logger.log(TAG, String.format("start download: mCurRetryCount = %s", retryCount));
            CommonDownloadManager.getInstance().download(resUrl, tempZipPath, true, ResDownloadTask.this);
        }

        /**
         * Stops the transfer, blocks further retries, deletes the partial zip and drops any posted
         * retry or notification.
         */
        void cancel() {
            CommonDownloadManager.getInstance().cancelDownload(resUrl);
            retryCount = maxRetryCount;
            deleteTempZip();
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * The MD5 check runs on the callback's thread and unzipping runs on the background
         * executor; a mismatch deletes the zip and reports failure.
         */
        @Override
        public void onDownloadComplete(String url, String path) {
            Logger.log(TAG, String.format("downloadCompleted: url = %s", resUrl));
            final File file = new File(path);
            if (verifyMd5(file)) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        unzip(file);
                    }
                });
            } else {
                deleteTempZip();
                notifyFailure(-1, "md5 verify fail");
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            Logger.log(TAG, String.format("download error: mCurRetryCount = %s, mMaxRetryCount = %s", retryCount, maxRetryCount));
            // Gives up when retries are disabled or used up; otherwise it retries after 2000 ms,
            // and the increment happens inside the posted runnable.
            if (maxRetryCount <= 0 || retryCount >= maxRetryCount) {
                deleteTempZip();
                notifyFailure(-1, "download fail");
            } else {
                // 延迟重试
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryCount++;
                        startDownload();
                    }
                }, 2000);
            }
        }

        private void deleteTempZip() {
            if (TextUtils.isEmpty(tempZipPath)) {
                return;
            }
            File file = new File(tempZipPath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }

        /**
         * Success is reported only if ZipUtil does not throw; the zip is deleted afterwards either
         * way, unless it was missing to begin with.
         */
        private void unzip(File file) {

            if (file == null || !file.exists()) {
                String msg = String.format("unzip abort: file = %s, exists = %s", file, file != null && file.exists());
                Logger.log(TAG, msg);
                notifyFailure(-1, msg);
                return;
            }

            Logger.log(TAG, String.format("start unzip: path = %s", file.getAbsolutePath()));

            File unzipFolder = new File(unzipFolderPath);
            if (!unzipFolder.exists()) {
                unzipFolder.mkdirs();
            }

            try {
                ZipUtil.unzip(file.getAbsolutePath(), unzipFolder.getAbsolutePath());
                notifySuccess(unzipFolder.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(TAG, String.format("unzip Exception: %s", e));
                notifyFailure(-1, "unzip fail");
            }

            file.delete();
        }

        /**
         * An empty expected MD5 always fails, even for a complete download.
         */
        private boolean verifyMd5(File file) {
            String md5 = Md5Util.getFileMd5(file);
            return !TextUtils.isEmpty(resMd5) && resMd5.equals(md5);
        }

        private void notifySuccess(final String unzipFolderPath) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GuideResourceManager.this.onDownloadUnzipSuccess(unzipFolderPath, resUrl, resMd5);
                }
            });
        }

        private void notifyFailure(final int code, final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GuideResourceManager.this.onDownloadUnzipFail(code, msg);
                }
            });
        }

    }

}
