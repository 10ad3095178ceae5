/*
 * Downloads APK files with one progress notification per URL and opens the system installer when a
 * download ends. downloadApk checks the URL, installs an already valid file instead of
 * downloading, refuses URLs already in downloadNotificationIds, registers one shared cancel
 * receiver, builds a RemoteViews notification and hands the transfer to DownloadManager. The
 * listener updates that notification, reports to DownloadCallback on the main thread and cleans
 * up. The notification's cancel button broadcasts the URL; the receiver cancels the transfer and
 * sets the static cancelRequested and cancelUrl, which onError reads to tell a user cancel from a
 * failure. The receiver stays registered while any URL is in the map.
 */
package com.solrino.kilanovel.app.manager;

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
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.solrino.base.storage.PathConfig;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.utils.FileProviderUtils;
import com.solrino.base.log.AppLogger;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkDownLoadManager {

    /**
     * Creates the instance lazily under the class lock; later calls return the same object.
     */
    public static ApkDownLoadManager getInstance() {
        if (instance == null) {
            synchronized (ApkDownLoadManager.class) {
                if (instance == null) {
                    instance = new ApkDownLoadManager();
                }
            }
        }
        return instance;
    }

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
            // Only the cancel action is handled; the URL is kept statically so the matching
            // download's onError can recognise the cancel.
            if (ACTION_CANCEL.equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    cancelUrl = bundle.getString(INTENT_KEY_URL);
                    DownloadManager.getInstance().cancel(cancelUrl);
                    //download cancelled flag
                    cancelRequested = true;
                    AppLogger.log(LOG_TAG, "OnClick : APKDOWNLOAD_CENCEL");
                }
            }
        }
    }

    /**
     * receiver filter 1.notification cancel button add filter
     */
    private static final String ACTION_CANCEL = "APKDOWNLOAD_CENCEL";
    /**
     * data parameters
     */
    private static final String INTENT_KEY_URL = "intent_key_url";
    /**
     * notification manager
     */
    private static NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().getContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    private static final String LOG_TAG = "ApkDownLoadManager";
    /**
     * downloading notification id collection
     */
    private static Map<String, Integer> downloadNotificationIds = new HashMap<>();
    /**
     * singleton instance
     */
    private static ApkDownLoadManager instance;
    /**
     * cancel flag
     */
    private static boolean cancelRequested = false;
    /**
     * cancel downloaded url data
     */
    private static String cancelUrl = "";
    private static ApkDownLoadReceiver receiver; // download cancel receiver
    /**
     * Status codes that notifyCallback maps to onStart, onFinish and onError.
     */
    private static final int STATUS_START = 0;
    private static final int STATUS_FINISH = 1;
    private static final int STATUS_ERROR = 2;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented for every download so each cancel PendingIntent is separate; with one shared
     * code, FLAG_UPDATE_CURRENT would overwrite the earlier URL extra, since the intents differ
     * only in extras.
     */
    private static int requestCode = 0;


    /**
     * download apk
     *
     * @param appName
     * @param downloadUrl
     * @param callback
     */
    public void downloadApk(final String appName, final String downloadUrl, final DownloadCallback callback) {
        // check url
        if (!isApkUrl(downloadUrl)) {
            notifyCallback(callback, STATUS_ERROR, AppContext.getInstance().getString(R.string.download_failure_reason_one));
            AppLogger.log(LOG_TAG, "downloadError :" + AppContext.getInstance().getString(R.string.download_failure_reason_one));
            return;
        }

        final String filePath = PathConfig.APK_DIR + File.separator + extractFileName(downloadUrl) + ".apk";
        // file exist
        if (!TextUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath)) {
            // A valid existing file is installed and reported through onError with reason two, not
            // onStart; a broken one falls through and is downloaded again to the same path.
            boolean result = isValidApkArchive(filePath);
            if (result) {
                installApkWithProvider(filePath, AppContext.getInstance().getContext());
                notifyCallback(callback, STATUS_ERROR, AppContext.getInstance().getString(R.string.download_failure_reason_two));
                AppLogger.log(LOG_TAG, "downloadError :" + AppContext.getInstance().getString(R.string.download_failure_reason_two));
                return;
            }
        }
        // A URL already in the map means its download is running, so this returns without calling
        // the callback.
        if (downloadNotificationIds != null && !downloadNotificationIds.containsKey(downloadUrl)) {
            //add cancel receiver
            registerCancelReceiver();
            // notification callback
            notifyCallback(callback, STATUS_START, "");
        } else {
            AppLogger.log(LOG_TAG, "downloadError :" + downloadUrl + "isLoading");
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getInstance().getContext());
        final RemoteViews remoteViews = new RemoteViews(AppContext.getInstance().getContext().getPackageName(),
                R.layout.notification_apk_download_layout);
        //cancel button action
        Intent intent = new Intent();
        intent.setAction(ACTION_CANCEL);
        intent.putExtra(INTENT_KEY_URL, downloadUrl);
        PendingIntent onNotificationClick = PendingIntent
                .getBroadcast(AppContext.getInstance().getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each new code also keeps the earlier notifications' cancel buttons working.
        requestCode++;

        remoteViews.setOnClickPendingIntent(R.id.apk_download_cancle, onNotificationClick);
        remoteViews.setTextViewText(R.id.apk_download_name, appName);
        remoteViews.setTextViewText(R.id.apk_download_status, AppContext.getInstance().getContext().getString(R.string.download_downLoading));

        builder.setSmallIcon(R.drawable.icon_app);
        builder.setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setTicker(AppContext.getInstance().getContext().getString(R.string.download_start));

        final Notification notification = builder.build();
        // Assignment replaces any flags the builder set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Milliseconds truncated to int; stored under the URL and reused by every notify and
        // cancel for this download.
        final int notificationId = (int) System.currentTimeMillis(); // one notification per download

        downloadNotificationIds.put(downloadUrl, notificationId);
        ToastUtil.showToast(AppContext.getInstance().getContext().getString(R.string.download_downLoading));
        // update progress at most once per second
        final long[] oldTime = new long[1];
        // One-element array so the anonymous listener can change it; starting at zero makes the
        // first progress call always update.
        oldTime[0] = 0;
        DownloadManager.getInstance().download(downloadUrl, filePath, new DownloadManager.DownloadListener() {
            @Override
            public boolean onStart(long total) {
                remoteViews.setTextViewText(R.id.apk_download_progress_number,
                        "0/" + DensityUtils.formatFileSize(total));
                // The same Notification object is posted again after its RemoteViews change,
                // replacing the shown one by id.
                notificationManager.notify(notificationId, notification);
                return true;
            }

            @Override
            public void onProgress(long cumulative, long total) {
                // Example: calls at 0.3 s and 0.8 s after an update are skipped; the one at 1.1 s
                // redraws and resets the timer.
                if (System.currentTimeMillis() - oldTime[0] >= 1000L) {
                    oldTime[0] = System.currentTimeMillis();
                    remoteViews.setProgressBar(R.id.apk_download_progressbar, (int) total, (int) cumulative, false);
                    remoteViews.setTextViewText(R.id.apk_download_progress_number,
                            DensityUtils.formatFileSize(cumulative) + "/" + DensityUtils.formatFileSize(total));
                    notificationManager.notify(notificationId, notification);
                }
            }

            @Override
            public void onComplete() {
                // The URL leaves the map before unregisterCancelReceiver, so the last finishing
                // download lets the receiver go.
                if (!TextUtils.isEmpty(filePath)) {
                    notificationManager.cancel(notificationId);
                    downloadNotificationIds.remove(downloadUrl);
                    notifyCallback(callback, STATUS_FINISH, "");
                    unregisterCancelReceiver();
                    installApkWithProvider(filePath,
                            AppContext.getInstance().getContext()); // start install
                }
            }

            @Override
            public void onError(String error) {
                // Both the flag and the URL must match, so a failure of another download while a
                // cancel is pending is still reported as a failure.
                if (cancelRequested && downloadUrl.equals(cancelUrl)) {
                    // cancel notification
                    notificationManager.cancel(notificationId);
                    cancelRequested = false;
                } else {
                    // Delayed 200 ms on the main thread, then turns the notification into a
                    // failure state: fail text, empty status, hidden progress bar and cancel
                    // button.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(String.format(AppContext.getInstance().getContext().getString(R.string.app_down_load_fail), appName));
                            remoteViews.setTextViewText(R.id.apk_download_progress_number,
                                    AppContext.getInstance().getContext().getString(R.string.down_load_fail));
                            remoteViews.setTextViewText(R.id.apk_download_status, "");
                            remoteViews.setViewVisibility(R.id.apk_download_progressbar, View.GONE);
                            remoteViews.setViewVisibility(R.id.apk_download_cancle, View.GONE);
                            notificationManager.notify(notificationId, notification);
                        }
                    }, 200);
                }
                // Runs for both cancel and failure: frees the URL for a new attempt, may drop the
                // receiver, reports onError and deletes the partial file so isDownloaded no longer
                // sees it.
                downloadNotificationIds.remove(downloadUrl);
                unregisterCancelReceiver();
                notifyCallback(callback, STATUS_ERROR, error);
                AppLogger.log(LOG_TAG, "downloadError :" + error);
                FileUtils.deleteFile(filePath);
            }
        });
    }

    /**
     * True only while the URL sits in the map, from the start of downloadApk until onComplete or
     * onError.
     */
    public boolean isDownloading(String downloadUrl) {
        if (downloadNotificationIds != null && downloadNotificationIds.containsKey(downloadUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Builds the same path as downloadApk and checks only that the file exists, not that it is a
     * valid archive.
     */
    public boolean isDownloaded(String downloadUrl) {
        String filePath = PathConfig.APK_DIR + File.separator + extractFileName(downloadUrl) + ".apk";
        return FileUtils.isFileExists(filePath);
    }

    /**
     * Every callback runs on the main thread; a null callback is ignored, and any status other
     * than start or finish goes to onError.
     */
    private void notifyCallback(final DownloadCallback callback, final int status, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (status == STATUS_START) {
                        callback.onStart();
                    } else if (status == STATUS_FINISH) {
                        callback.onFinish();
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    public interface DownloadCallback {
        /**
         * start
         */
        void onStart();

        /**
         * finish
         */
        void onFinish();

        /**
         * error
         */
        void onError(String error);
    }

    /**
     * open app install
     */
    private void openInstaller(String apkPath) {
        // Points the installer at a raw file URI rather than a provider URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkPath),
                "application/vnd.android.package-archive");
        AppContext.getInstance().getContext().startActivity(intent);
    }

    /**
     * Builds a provider URI for the file, grants read and write access to each package whose
     * activity matches the install intent, and starts the intent inside that loop.
     */
    private static void installApkWithProvider(String apkPath, Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(apkPath);
        Uri fileUri = FileProviderUtils.getUriForFile(AppContext.getInstance().getContext(), apkFile);

        // The read-grant flag is added only above API level N.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            final String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    private boolean isValidApkArchive(String apkPath) {
        PackageInfo packageInfo = AppContext.getInstance().getContext().getPackageManager()
                .getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES); // null when the archive is broken
        boolean result = false;
        if (packageInfo != null) {
            result = true;
        }
        return result;
    }

    /**
     * Needs a dot after the last slash in the part before "?"; without one, substring throws
     * StringIndexOutOfBoundsException.
     */
    private String extractFileName(String url) {
        int queryIndex = url.indexOf("?");
        String path = queryIndex == -1 ? url : url.substring(0, queryIndex);
        int beginIndex = path.lastIndexOf("/");
        int endIndex = path.lastIndexOf(".");
        return path.substring(beginIndex + 1, endIndex);
    }

    private static void registerCancelReceiver() {
        // One receiver serves every download; later calls find it set and do nothing.
        if (receiver == null) {
            receiver = new ApkDownLoadReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_CANCEL);
            AppContext.getInstance().getContext().registerReceiver(receiver, intentFilter);
            AppLogger.log(LOG_TAG, "ApkDownLoadReceiver : registerReceiver");
        }
    }

    /**
     * unregister cancel receiver
     */
    private static void unregisterCancelReceiver() {
        // Kept registered while any download is still in the map, so one download ending does not
        // disable the others' cancel buttons.
        if (receiver != null && downloadNotificationIds.size() == 0) {
            AppContext.getInstance().getContext().unregisterReceiver(receiver);
            receiver = null;
            AppLogger.log(LOG_TAG, "ApkDownLoadReceiver : unRegisterReceiver");
        }
    }

    /**
     * whether the url points to an apk file
     */
    public static boolean isApkUrl(String url) {
        boolean isApkUrl = false;
        if (url != null) {
            // Ignores the query string, so "x.apk?v=2" counts as an APK URL; null gives false.
            int fileEndIndex = url.indexOf("?");
            if (fileEndIndex == -1) {
                isApkUrl = url.endsWith(".apk");
            } else {
                String newUrl = url.substring(0, fileEndIndex);
                isApkUrl = newUrl.endsWith(".apk");
            }
        }
        return isApkUrl;
    }
}
