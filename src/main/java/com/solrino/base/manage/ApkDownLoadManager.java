/*
 * Downloads an APK into the app's download directory while showing a custom progress notification,
 * then opens the system installer on the finished file. download validates the URL, installs at
 * once when a parsable APK already exists at the target path, and drops a URL already in progress.
 * Otherwise it records the URL in the shared downloadingUrls map, registers a receiver for the
 * notification's cancel button and hands the transfer to DownloadManager, whose listener updates
 * the notification. The receiver and the listener communicate through the static cancelRequested
 * and cancelledUrl fields. Results reach the caller's DownloadCallback on the main thread.
 */
package com.solrino.base.manage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.FileProviderUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述 apk的下载与安装管理类
 * <p>
 */
public class ApkDownLoadManager {
    private static final String TAG = "ApkDownLoadManager";
    private static ApkDownLoadManager sInstance = null;
    private static ApkDownLoadReceiver cancelReceiver = null;
    /**
     * Resolved when the class is first loaded, so AppContextHolder must already hold a context by
     * then.
     */
    private static NotificationManager notificationManager =
            (NotificationManager) AppContextHolder.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    //正在下载的队列,key:下载链接;value:通知的id
    private static Map<String, Integer> downloadingUrls = new HashMap<>();

    /**
     * Set by the receiver when the cancel button is pressed and consumed by the next listener
     * onError, which then treats the error as a cancellation; cancelledUrl names whose
     * notification to remove.
     */
    private static boolean cancelRequested = false;
    private static String cancelledUrl = "";

    /**
     * Bound to the main looper so callbacks and the delayed failure update run on the main thread,
     * whatever thread DownloadManager calls the listener from.
     */
    private Handler handler;
    private static final String ACTION_CANCEL = "APKDOWNLOAD_CENCEL";
    private static final String KEY_URL = "intent_key_url";
    private static final int CALLBACK_SUCCESS = 0;
    private static final int CALLBACK_CANCEL = 1;
    private static final int CALLBACK_ERROR = 2;
    /**
     * Used as the PendingIntent request code and incremented per download so each cancel intent
     * stays distinct. Under FLAG_UPDATE_CURRENT, a shared request code would let a later download
     * overwrite an earlier one's URL extra.
     */
    private static int notifyIdCounter = 0;

    public ApkDownLoadManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static ApkDownLoadManager getInstance() {
        if (sInstance == null) {
            synchronized (ApkDownLoadManager.class) {
                if (sInstance == null) {
                    sInstance = new ApkDownLoadManager();
                }
            }
        }
        return sInstance;
    }

    public interface DownloadCallback {
        void onSuccess();

        void onCancel();

        void onError(String msg);
    }

    public void download(String title, final String url, final DownloadCallback callback) {

        if (!isApkUrl(url)) {
            notifyCallback(callback, CALLBACK_ERROR,
                    ResourceUtils.getString(R.string.download_failure_reason_one));
            Logger.log(TAG,"downloadError :" + ResourceUtils.getString(R.string.download_failure_reason_one));
            return;
        }

        // The stem comes from getFileName, so x/y/app.apk?t=1 saves to <download dir>/app.apk, and
        // two URLs with the same stem share one path.
        final String filePath = PathConfig.getDownloadDir() + File.separator + getFileName(url) + ".apk";

        // A file that PackageManager can parse sends the user to the installer and reports onError
        // with the reason-two text instead of downloading; a truncated file fails isApkValid and
        // is fetched again.
        if (!TextUtils.isEmpty(filePath) && FileUtils.isFileExist(filePath) && isApkValid(filePath)) {
            installApk(filePath, AppContextHolder.getInstance().getContext());
            notifyCallback(callback, CALLBACK_ERROR,
                    ResourceUtils.getString(R.string.download_failure_reason_two));
            Logger.log(TAG, "downloadError :" + ResourceUtils.getString(R.string.download_failure_reason_two));
            return;
        }

        // A URL already in the map is dropped without any callback.
        if (downloadingUrls == null || downloadingUrls.containsKey(url)) {
            Logger.log(TAG, "downloadError :" + url + "isLoading");
            return;
        }

        // Registered before the notification exists so the cancel button has a listener as soon as
        // it appears; it is registered only while cancelReceiver is null.
        registerCancelReceiver();


        // onSuccess here means the download was accepted, and onComplete sends onSuccess a second
        // time.
        notifyCallback(callback, CALLBACK_SUCCESS, "");

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(
                        AppContextHolder.getInstance().getContext());
        final RemoteViews remoteViews = new RemoteViews(
                AppContextHolder.getInstance().getContext().getPackageName(),
                R.layout.notification_apk_download_layout);

        Intent intent = new Intent();
        intent.setAction(ACTION_CANCEL);
        intent.putExtra(KEY_URL, url);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContextHolder.getInstance().getContext(), notifyIdCounter, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notifyIdCounter++;
        remoteViews.setOnClickPendingIntent(R.id.apk_download_cancle, pendingIntent);
        remoteViews.setTextViewText(R.id.apk_download_name, title);
        remoteViews.setTextViewText(R.id.apk_download_status,
                AppContextHolder.getInstance().getContext().getString(R.string.download_downLoading));

        builder.setSmallIcon(R.drawable.icon_app);

        builder.setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setTicker(AppContextHolder.getInstance().getContext()
                        .getString(R.string.download_start));

        final Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The current time, truncated to int, becomes the notification id; it is stored against
        // the URL so onError can find the cancelled download's notification.
        final int notifyId = (int) System.currentTimeMillis();
        downloadingUrls.put(url, notifyId);

        ToastUtils.show(
                AppContextHolder.getInstance().getContext().getString(R.string.download_downLoading));

        // One-element array because the anonymous listener can only capture effectively final
        // locals yet must update the last notify time.
        final long[] lastUpdate = {0L};

        DownloadManager.getInstance().download(url, filePath, new DownloadManager.DownloadListener() {

            @Override
            public boolean onStart(long totalSize) {
                // The notification is first posted here, not when it is built, with 0/total as its
                // text.
                remoteViews.setTextViewText(R.id.apk_download_progress_number,
                        "0/" + DensityUtils.formatSize(totalSize));
                notificationManager.notify(notifyId, notification);

                return true;
            }

            @Override
            public void onProgress(long doneSize, long totalSize) {
                //不足1秒不通知
                if (System.currentTimeMillis() - lastUpdate[0] < 1000) {
                    return;
                }

                // Updates are limited to one per second: with lastUpdate at 10000 ms, a callback
                // at 10600 returns early and one at 11000 refreshes.
                lastUpdate[0] = System.currentTimeMillis();
                // Sizes are cast to int for the progress bar, so the bar uses truncated byte
                // counts.
                remoteViews.setProgressBar(R.id.apk_download_progressbar, (int) totalSize, (int) doneSize, false);
                remoteViews.setTextViewText(R.id.apk_download_progress_number, DensityUtils.formatSize(doneSize) + "/" + DensityUtils.formatSize(totalSize));
                notificationManager.notify(notifyId, notification);
            }

            @Override
            public void onComplete() {
                if (!TextUtils.isEmpty(filePath)) {
                    // The map entry is removed before unregistering, since
                    // unregisterCancelReceiver acts only when the map is empty; the installer
                    // opens last.
                    notificationManager.cancel(notifyId);
                    downloadingUrls.remove(url);
                    notifyCallback(callback, CALLBACK_SUCCESS, "");
                    unregisterCancelReceiver();
                    ApkDownLoadManager.installApk(filePath,
                            AppContextHolder.getInstance().getContext());
                }
            }

            @Override
            public void onError(String msg) {
                // A pending cancel turns the error into silently removing the cancelled download's
                // notification. Any other error keeps the notification and, after 200 ms on the
                // main thread, rewrites it as failed with the bar and cancel button hidden.
                if (cancelRequested) {
                    Integer id = downloadingUrls.get(cancelledUrl);
                    notificationManager.cancel(id);
                    cancelRequested = false;
                } else {
                    //下载失败时延迟200毫秒更新通知栏
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(String.format(AppContextHolder.getInstance().getContext().getString(R.string.app_down_load_fail), title));
                            remoteViews.setTextViewText(R.id.apk_download_progress_number,
                                    AppContextHolder.getInstance().getContext().getString(R.string.down_load_fail));
                            remoteViews.setTextViewText(R.id.apk_download_status,
                                    "");
                            remoteViews.setViewVisibility(R.id.apk_download_progressbar, View.GONE);
                            remoteViews.setViewVisibility(R.id.apk_download_cancle, View.GONE);
                            notificationManager.notify(notifyId, notification);
                        }
                    }, 200);

                }

                // Both branches then drop the URL, unregister the receiver if no download remains,
                // report onError with DownloadManager's message, and delete the partial file.
                downloadingUrls.remove(url);
                unregisterCancelReceiver();

                notifyCallback(callback, CALLBACK_ERROR, msg);
                Logger.log(TAG, "downloadError :" + msg);
                FileUtils.deleteFile(filePath);

            }
        });
    }

    /**
     * True only from the moment download accepts the URL until onComplete or onError removes it.
     */
    public boolean isDownloading(String url) {
        if (downloadingUrls != null && downloadingUrls.containsKey(url)) {
            return true;
        }
        return false;
    }

    /**
     * Checks only that a file exists at the derived path, without the isApkValid parse that
     * download applies.
     */
    public boolean isDownloaded(String url) {
        final String filePath = PathConfig.getDownloadDir() + File.separator + getFileName(url) + ".apk";

        return FileUtils.isFileExist(filePath);
    }

    /**
     * Registered at runtime by registerCancelReceiver. It records the URL carried by the cancel
     * intent, asks DownloadManager to cancel it and flags the cancellation for the listener's
     * onError; intents without an action or extras are ignored.
     */
    public static class ApkDownLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (ACTION_CANCEL.equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                String url = bundle.getString(KEY_URL);

                cancelledUrl = url;
                DownloadManager.getInstance().cancel(url);
                cancelRequested = true;
                Logger.log(TAG, "OnClick : " + ACTION_CANCEL);
            }
        }
    }

    /**
     * Always posts to the main looper, so the callback runs later even when called from the main
     * thread. A null callback is ignored, and any type other than success or cancel becomes
     * onError.
     */
    private void notifyCallback(final DownloadCallback callback, final int callbackType, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (callbackType == CALLBACK_SUCCESS) {
                        callback.onSuccess();
                    } else if (callbackType == CALLBACK_CANCEL) {
                        callback.onCancel();
                    } else {
                        callback.onError(msg);
                    }
                }
            }
        });
    }

    private void openApkFile(String filePath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("file://" + filePath);
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        AppContextHolder.getInstance().getContext().startActivity(intent);
    }

    /**
     * Builds a content URI through FileProviderUtils and grants read and write access on it to
     * every activity that resolves the install intent. The activity is started inside that loop,
     * once per resolver, so nothing opens when no installer resolves.
     */
    private static void installApk(String filePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(filePath);
        Uri data = FileProviderUtils.getUriForFile(AppContextHolder.getInstance().getContext(), file);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, data, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    /**
     * getPackageArchiveInfo returns null when the file cannot be parsed as a package, so
     * incomplete or corrupt files count as invalid.
     */
    private boolean isApkValid(String filePath) {
        PackageManager pm = AppContextHolder.getInstance().getContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        return info != null;
    }

    /**
     * Takes the text between the last slash and the first dot after it: x/y/app.v2.apk gives app.
     */
    private String getFileName(String url) {
        int last = url.lastIndexOf("/");
        int file = url.indexOf(".", last);
        return url.substring(last + 1, file);
    }

    private static void registerCancelReceiver() {
        if (cancelReceiver == null) {
            cancelReceiver = new ApkDownLoadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CANCEL);
            AppContextHolder.getInstance().getContext().registerReceiver(cancelReceiver, filter);
            Logger.log(TAG, "ApkDownLoadReceiver : registerReceiver");
        }
    }

    /**
     * The receiver stays registered while any URL remains in downloadingUrls: with two downloads
     * running, finishing the first leaves one entry, so it is kept.
     */
    private static void unregisterCancelReceiver() {
        if (cancelReceiver != null && downloadingUrls.size() == 0) {
            AppContextHolder.getInstance().getContext().unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
            Logger.log(TAG, "ApkDownLoadReceiver : unRegisterReceiver");
        }
    }

    /**
     * Ignores everything from the first question mark and compares case-sensitively: a/b.apk?t=1
     * is accepted, while a/b.apk.zip, a/b.APK and null are rejected.
     */
    public static boolean isApkUrl(String url) {
        if (url != null) {
            int index = url.indexOf("?");
            if (index == -1) {
                return url.endsWith(".apk");
            } else {
                url = url.substring(0, index);
                return url.endsWith(".apk");
            }
        }
        return false;
    }

}
