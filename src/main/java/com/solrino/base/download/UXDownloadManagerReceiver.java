/*
 * Receives DownloadManager broadcasts: notification clicks are only logged, while a completed
 * download triggers handleDownloadStatus. That method queries the system for the download's row,
 * reads its status and local path, and maps the id back to a fileId and listener through
 * SystemDownloadHelper's maps. Success calls onComplete and, when shouldInstall returns true,
 * hands the path to DensityUtils.installApk and posts DownloadFinishedEvent; failure calls
 * onFailed. shouldInstall is a hook subclasses can override.
 */
package com.solrino.base.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import com.solrino.base.AppContextHolder;
import com.solrino.base.event.DownloadFinishedEvent;
import com.solrino.base.log.Logger;
import com.solrino.library.utils.display.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Map;

/**
 * 广播信息来源于到系统下载管理器
 */
public class UXDownloadManagerReceiver extends BroadcastReceiver {
    private static final String TAG = "UXDownloadManagerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            long[] downIds = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            Logger.log(TAG, "用户点击了通知:" + Arrays.toString(downIds));
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // When the extra is absent, -1 is passed on unchanged.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Logger.log(TAG, "下载完成downloadId:" + downId);
            handleDownloadStatus(downId);
        }
    }

    /**
     * 下载完成的回调
     */
    public void handleDownloadStatus(long downId) {
        DownloadManager manager = (DownloadManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);

        // 通过下载的id查找
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        Cursor cursor = manager.query(query);
        // No row means the id is unknown to the system, so nothing is reported.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }

        long totaleId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        String localPath;
        // On API 24 and above localPath holds the COLUMN_LOCAL_URI string, while on 23 and below
        // it holds the COLUMN_LOCAL_FILENAME path, so its form depends on the device version.
        if (Build.VERSION.SDK_INT > 23) {
            localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        } else {
            localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        }
        // The cursor is closed before any listener code runs.
        cursor.close();

        Map<Long, String> idToFileId = SystemDownloadHelper.getInstance().getIdToFileId();
        Map<String, DownloadListener> listeners = SystemDownloadHelper.getInstance().getListeners();
        // An id not recorded by SystemDownloadHelper yields a null fileId, and the listener lookup
        // then finds nothing, ending at the null check.
        String fileId = idToFileId.get(totaleId);
        DownloadListener listener = listeners.get(fileId);
        Logger.log(TAG, "fileId:" + fileId);
        if (listener == null) {
            return;
        }

        // Statuses other than successful and failed, such as pending, running or paused, are
        // ignored.
        switch (status) {
        case DownloadManager.STATUS_SUCCESSFUL:
            // 下载完成成功
            listener.onComplete(fileId);

            // Runs only after onComplete, and the event is posted only when the install path is
            // taken.
            if (shouldInstall()) {
                DensityUtils.installApk(AppContextHolder.getInstance().getContext(), localPath);
                EventBus.getDefault().post(new DownloadFinishedEvent());
            }

            break;
        case DownloadManager.STATUS_FAILED:
            // 下载失败
            listener.onFailed(fileId);

            break;
        }
    }

    /**
     * Defaults to true, so every successful download is handed to installApk unless a subclass
     * overrides this.
     */
    protected boolean shouldInstall() {
        return true;
    }
}
