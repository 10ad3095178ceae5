/*
 * Gathers the app's log directory into one zip archive and uploads it to OSS storage, using
 * temporary credentials the update-info API returns. requestUploadInfo fetches those credentials
 * and passes them to uploadLogs. uploadLogs lists the log entries on the calling thread, then
 * zips, deletes and uploads on a TaskExecutor worker. The originals are removed before the upload
 * starts, while the zip is kept until an upload succeeds. After a successful upload, logging is
 * initialised again through Logger and LiveSdkDelegate.
 */
package com.solrino.kilanovel.app.log.report;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.network.ApiManager;
import com.solrino.base.network.NetworkCallback;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.AudioUtils;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.common.ZipUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.LiveSdkDelegate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogUploader extends LogReportBase {
    private static final String TAG = "DLogReport";

    /**
     * Sends the fixed value 3 and the given method to the upload-info API. Only a successful
     * response with non-null data starts uploadLogs; failures and unsuccessful responses are
     * dropped without any notice.
     */
    public void requestUploadInfo(String method) {
        ApiManager.getInstance().getUploadInfo(3, method, new NetworkCallback() {
            @Override
            public void completed(Object response) {
                handleResponse((ResponseUploadInfo) response);
            }

            public void handleResponse(ResponseUploadInfo response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    LogUploader.this.uploadLogs(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * When the log directory lists no entries, nothing is scheduled. The list is built before the
     * worker runs, so files created after this call are not zipped or deleted in this run.
     */
    public void uploadLogs(final DataUploadInfo dataUploadInfo) {
        final List<String> collectLogFiles = collectLogFiles();
        if (collectLogFiles != null && collectLogFiles.size() > 0) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String appLogPath = null;
                    try {
                        // The archive lives inside the log directory itself, so a logs.zip left
                        // behind by a failed earlier upload is listed by the next collectLogFiles
                        // call.
                        File file = new File(PathConfig.getLogDir(), "logs.zip");
                        ZipUtil.zipFiles(collectLogFiles, file.getAbsolutePath());
                        if (file.exists() && file.getAbsolutePath().endsWith(".zip")) {
                            LoginInfoManager loginManager = LoginInfoManager.getInstance();
                            // Returning here, before deleteLogFiles, leaves both the original logs
                            // and the zip on disk when no user is logged in.
                            if (loginManager == null) {
                                return;
                            }
                            DataLogin login = loginManager.getLoginData();
                            if (login == null) {
                                return;
                            }
                            // The remote key has the form <appLogPath>/<formatted
                            // date>/<uid>*<device name>*<system version>*<millis>.zip.
                            // currentTimeMillis is read twice, so the two time values can differ
                            // slightly.
                            appLogPath = dataUploadInfo.getAppLogPath() + File.separator + DateFormatUtils.formatDate(System.currentTimeMillis()) + File.separator + login.getUid() + "*" + AudioUtils.getDeviceName() + "*" + AudioUtils.getSystemVersion() + "*" + System.currentTimeMillis() + ".zip";
                            Logger.debug("DLogReport", "filePath:" + appLogPath);
                            // The originals are deleted before the upload is tried. If the upload
                            // fails, only logs.zip keeps their content.
                            LogUploader.this.deleteLogFiles(collectLogFiles);
                            try {
                                OssUploadClient ossUploadClient = new OssUploadClient(dataUploadInfo.getAccessKeyId(), dataUploadInfo.getAccessKeySecret(), dataUploadInfo.getSecurityToken());
                                String bucketName = dataUploadInfo.getBucketName();
                                // Any non-null result from uploadFile counts as a successful
                                // upload.
                                boolean uploaded = ossUploadClient.uploadFile(bucketName, appLogPath, file.getAbsolutePath()) != null;
                                Logger.debug("DLogReport", "result:" + uploaded);
                                // The zip is deleted only on success, and only then does logging
                                // start again.
                                if (uploaded) {
                                    FileUtils.delete(file);
                                    Logger.init(AppManager.getInstance().getContext(), false);
                                    LiveSdkDelegate.initLog();
                                }
                            } catch (Throwable e) {
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Lists only the direct children of the log directory, both files and subdirectories, as
     * absolute paths. The result is empty when the directory path is empty or cannot be listed.
     */
    private List<String> collectLogFiles() {
        ArrayList<String> arrayList = new ArrayList<>();
        String logDir = PathConfig.getLogDir();
        if (!TextUtils.isEmpty(logDir)) {
            File file = new File(logDir);
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    arrayList.add(child.getAbsolutePath());
                }
            }
        }
        return arrayList;
    }

    /**
     * Always returns true, and uploadLogs ignores the result. Plain files are deleted. Directories
     * outside the reserved log directory lose their direct children but are themselves kept.
     */
    private boolean deleteLogFiles(List<String> list) {
        String logDir = PathConfig.getLogDir();
        if (list == null || list.size() <= 0 || TextUtils.isEmpty(logDir)) {
            return true;
        }
        for (String path : list) {
            // Zip archives and the reserved directory are left in place
            if (!path.endsWith(".zip")) {
                File file = new File(path);
                if (file.exists()) {
                    if (file.isFile()) {
                        FileUtils.delete(file);
                    } else if (!file.getAbsolutePath().startsWith(PathConfig.getReservedLogDir())) {
                        File[] listFiles = file.listFiles();
                        if (listFiles != null) {
                            for (File child : listFiles) {
                                FileUtils.delete(child);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
}
