/*
 * Manages offline playback for a live room. The video goes through a download manager, and a
 * resource zip is fetched from object storage with credentials from a network call, then unzipped
 * into a per-room folder. The download provider row also serves as the status store: the room id
 * is in extra_data_id, the room JSON in extra_data_json, and this class's own status code in
 * extra_data_2. requestDownload marks the row as downloading, then the callback and a single
 * worker thread move it to downloaded or failed. resumeDownloadIfNeeded reads the status back to
 * decide whether to start again.
 */
package com.solrino.base.network.download.playback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadManager2;
import com.solrino.base.network.download.DownloadProvider;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.common.ZipUtil;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadPlayBackManager {

    /**
     * These codes are written as strings into extra_data_2. They are separate from the provider's
     * own status column, which queryStatus reads.
     */
    public final static int STATUS_IDLE = 0;
    public final static int STATUS_DOWNLOADING = 1;
    public final static int STATUS_DOWNLOADED = 2;
    // 下载失败
    public final static int STATUS_FAILED = 3;

    private final static String TAG = "DownloadPlayBackManager";


    /**
     * The shared instance is created lazily. The constructor is also public, so other instances
     * with their own executors can exist.
     */
    private static DownloadPlayBackManager instance;

    public static DownloadPlayBackManager getInstance() {
        if (instance == null) {
            instance = new DownloadPlayBackManager();
        }
        return instance;
    }

    /**
     * 单线程执行资源包下载与解压
     */
    private ThreadPoolExecutor executor;


    public DownloadPlayBackManager() {
        // With zero core threads, a maximum of one thread and an unbounded queue, there is at most
        // one worker thread. Zip downloads and unzips wait in the queue and run one after another
        // in submission order.
        executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * 下载视频文件
     *
     * @param context
     * @param roomInfo
     * @param wifiDownloadAllow true 移动网络和wifi均可下载  false 仅wifi下载
     * @return
     */
    public boolean enqueueDownload(Context context, DataLiveRoomInfo roomInfo, boolean wifiDownloadAllow) {

        String url = roomInfo.getOfflineVideoUrl();
        DownloadManager2.DownloadRequestBuilder builder = new DownloadManager2.DownloadRequestBuilder(Uri.parse(url));
        builder.setNotificationVisibility(0);// 设置是否可见
        builder.setTitle(roomInfo.getTitle());//设置标题
        if (wifiDownloadAllow) {
            // 移动网络和wifi均可下载
            builder.setAllowedNetworkTypes(3);
        } else {
            // 仅只有wifi
            builder.setAllowedNetworkTypes(2);
        }
        // 不经过媒体扫描
        builder.setMediaScanFlag("0");
        builder.setMimeType("video/mp4");
        //自定义字段
        builder.setExtraDataId(String.valueOf(roomInfo.getRoomId()));
        // The id set as extra_data_id is the key every query and status update here matches on.
        // This JSON is what queryRoomInfo turns back into a room object.
        builder.setExtraDataJson(new Gson().toJson(roomInfo));

        // The video is saved at the same path getVideoFilePath builds; for example, room 42 gives
        // the video dir plus /42.mp4.
        builder.setDestinationUri(Uri.fromFile(new File(getVideoFilePath(roomInfo))));
        // 启动下载
        DownloadManager2.getInstance(context).enqueue(builder);
        // Always returns true; nothing about whether the enqueue succeeded is reported here.
        return true;
    }

    public String getVideoFilePath(DataLiveRoomInfo roomInfo) {
        return PathConfig.getVideoDir() + "/" + roomInfo.getRoomId() + ".mp4";
    }

    /**
     * 获得相关资源文件的zip地址
     *
     * @param roomInfo
     * @return
     */
    public String getResZipPath(DataLiveRoomInfo roomInfo) {
        // For room 42 this is the res dir plus /42/content.zip. That lies inside the folder
        // getResDirPath returns, so the zip and the unpacked files share one folder.
        return PathConfig.getResDir() + "/" + roomInfo.getRoomId() + "/content.zip";
    }

    public String getResZipTmpPath(DataLiveRoomInfo roomInfo) {
        // The download is written here first and renamed to content.zip only after the download
        // call reports success, so an unfinished download never sits at the zip path.
        return PathConfig.getResDir() + "/" + roomInfo.getRoomId() + "/content.zip_tmp";
    }

    /**
     * 获得相关资源解压后目录
     *
     * @param roomInfo
     * @return
     */
    public String getResDirPath(DataLiveRoomInfo roomInfo) {
        // This is the unzip target; getDownloadDir and getResDirPathByRoomId resolve to the same
        // folder for the same room id.
        return PathConfig.getResDir() + "/" + roomInfo.getRoomId();
    }

    /**
     * The folder that a downloaded playback's pictures are read from.
     */
    public String getDownloadDir(DataLiveRoomInfo roomInfo) {
        return getResDirPath(roomInfo);
    }

    public void removeDownload(DataLiveRoomInfo roomInfo) {
        deleteRoomResources(roomInfo);
    }

    public boolean download(Context context, DataLiveRoomInfo roomInfo, String requestPage) {
        return requestDownload(context, roomInfo, requestPage);
    }

    public String getResDirPathByRoomId(long roomId) {
        return PathConfig.getResDir() + "/" + roomId;
    }


    /**
     * Returns an empty string when the room has no resource URL, and downloadResource then stops
     * before downloading. Otherwise the object-storage key is derived from the URL's path.
     */
    private String buildResFileName(DataLiveRoomInfo roomInfo) {
        String resUrl = roomInfo.getOfflineResUrl();
        if (TextUtils.isEmpty(resUrl)) {
            return "";
        }
        return StringUtils.toObjectKey(StringUtils.extractPath(resUrl));
    }

    public void clearAllResources() {
        // Removes the whole resource root, which holds every room's zip and unpacked files; videos
        // under the video dir are not touched.
        FileUtils.deleteRecursively(new File(PathConfig.getResDir()));
    }

    public void deleteRoomResources(DataLiveRoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        // The zip and the folder are deleted in two calls even though the zip lives inside the
        // folder; the room's video file is left in place.
        FileUtils.deleteRecursively(new File(getResZipPath(roomInfo)));
        FileUtils.deleteRecursively(new File(getResDirPath(roomInfo)));
    }

    /**
     * 先下载相关资源包
     *
     * @param context
     * @param roomInfo
     */
    public boolean requestDownload(final Context context, final DataLiveRoomInfo roomInfo, String requestPage) {
        // A null room or a room with no resource URL returns false with no status write. A true
        // result only means the credential request was sent.
        if (roomInfo == null) {
            return false;
        }
        Logger.debug(TAG, "requestPage = " + requestPage + "---" + roomInfo.toString());
        if (TextUtils.isEmpty(roomInfo.getOfflineResUrl())) {
            return false;
        }

        // Each outcome leads to a status write or a download. A failed response, missing data or a
        // transport error marks the row failed, and a valid payload passes the credentials to
        // downloadResource.
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleResponse((ResponseUploadInfo) response);
            }

            public void handleResponse(ResponseUploadInfo response) {
                if (!response.isSuccess()) {
                    Logger.debug(TAG, "!response.isSuccess()");
                    updateDownloadStatus(AppContextHolder.getInstance().getContext(), STATUS_FAILED, roomInfo);
                    return;
                }
                DataUploadInfo dataUploadInfo = response.getData();
                if (dataUploadInfo == null) {
                    Logger.debug(TAG, "data == null");
                    updateDownloadStatus(AppContextHolder.getInstance().getContext(), STATUS_FAILED, roomInfo);
                    return;
                }

                downloadResource(dataUploadInfo, roomInfo);
            }

            @Override
            public void failure(Throwable error) {
                Logger.debug(TAG, error.toString());
                updateDownloadStatus(AppContextHolder.getInstance().getContext(), STATUS_FAILED, roomInfo);
            }
        };

        NetworkManager.getInstance().requestUploadInfo(
                6,
                requestPage,
                responseCallback);

        // Written after the request is sent. If the row still reads as downloading when
        // resumeDownloadIfNeeded checks it, the whole request is started again.
        updateDownloadStatus(context, STATUS_DOWNLOADING, roomInfo);
        return true;
    }


    private void downloadResource(DataUploadInfo dataUploadInfo, DataLiveRoomInfo roomInfo) {

        // The client is built from the temporary key, secret and token returned for this request;
        // the trailing flag is passed through as given.
        final OssUploadClient ossUploadClient = new OssUploadClient(
                dataUploadInfo.getAccessKeyId(),
                dataUploadInfo.getAccessKeySecret(),
                dataUploadInfo.getSecurityToken(),
                true);
        final String bucketName = dataUploadInfo.getBucketName();
        final String objectKey = buildResFileName(roomInfo);
        if (TextUtils.isEmpty(objectKey)) {
            return;
        }
        final String tmpFilePath = getResZipTmpPath(roomInfo);
        Logger.debug(TAG, " tmpFilePath = " + tmpFilePath);
        // The task captures the client, bucket, key and temp path, and runs on the single worker
        // thread once earlier queued tasks have finished.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // 同步下载资源包到临时文件
                boolean downloadSuccess = ossUploadClient.downloadFile(bucketName, objectKey, tmpFilePath);
                Logger.debug(TAG, " downloadResFile success = " + downloadSuccess);
                // The download call blocks this worker thread. A false result marks the room
                // failed and skips the rename and unzip.
                if (!downloadSuccess) {
                    updateDownloadStatus(AppContextHolder.getInstance().getContext(), STATUS_FAILED, roomInfo);
                    return;
                }

                File tmpFile = new File(tmpFilePath);
                String zipFilePath = getResZipPath(roomInfo);
                // renameTo reports failure by returning false rather than throwing. On false, the
                // temp file is deleted and the room is marked failed.
                boolean renameResult = tmpFile.renameTo(new File(zipFilePath));
                Logger.debug(TAG, " downloadResFile renameResult = " + renameResult);
                if (renameResult) {
                    try {
                        // 下载成功，解压
                        String destFile = getResDirPath(roomInfo);
                        // The zip is unpacked into the folder that contains it. The room is marked
                        // downloaded only after unzip returns; any exception goes to the catch,
                        // which marks it failed.
                        ZipUtil.unzip(zipFilePath, destFile);
                        updateDownloadStatus(AppContextHolder.getInstance().getContext(), STATUS_DOWNLOADED, roomInfo);
                        Logger.debug(TAG, " downloadResFile unzip success ");
                    } catch (Exception e) {
                        FileUtils.deleteFile(tmpFile);
                        updateDownloadStatus(AppContextHolder.getInstance().getContext(), STATUS_FAILED, roomInfo);
                        e.printStackTrace();
                    }
                } else {
                    FileUtils.deleteFile(tmpFile);
                    updateDownloadStatus(AppContextHolder.getInstance().getContext(), STATUS_FAILED, roomInfo);
                }
            }
        });


    }


    /**
     * Writes the status as a string to extra_data_2 of each provider row whose extra_data_id
     * equals the room id; with no matching row, nothing changes. The updated row count is ignored,
     * and the method always returns true.
     */
    private boolean updateDownloadStatus(Context context, int status, DataLiveRoomInfo roomInfo) {
        ContentValues values = new ContentValues();
        values.put("extra_data_2", String.valueOf(status));
        String selection = "extra_data_id = ? ";
        String[] selectionArgs = new String[]{
                String.valueOf(roomInfo.getRoomId())
        };

        context.getContentResolver().update(DownloadProvider.Columns.CONTENT_URI, values, selection, selectionArgs);
        return true;
    }


    /**
     * Null, empty or non-numeric text gives 0, which equals STATUS_IDLE. For example, a room with
     * no provider row reads as idle and gets downloaded.
     */
    private int parseStatus(String status) {
        try {
            return Integer.parseInt(status);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 根据情况，看是否下载
     *
     * @param context
     * @param roomInfo
     */
    public void resumeDownloadIfNeeded(Context context, DataLiveRoomInfo roomInfo, String requestPage) {
        if (roomInfo == null) {
            return;
        }
        Logger.debug(TAG, "requestPage = " + requestPage + "---" + roomInfo.toString());
        // 从下载provider中获取下载的状态，如果下载没有成功，那么重新下载
        Cursor cursor = context.getContentResolver().query(DownloadProvider.Columns.CONTENT_URI, new String[]{
                "extra_data_2",
        },
                "extra_data_id = ? ",
                new String[]{
                        String.valueOf(roomInfo.getRoomId())
                }, null);
        String videoStatus = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                videoStatus = cursor.getString(cursor.getColumnIndex("extra_data_2"));
            }
            cursor.close();
        }
        int videoStatusInt = parseStatus(videoStatus);
        // Every known status except downloaded starts the resource request again, including a row
        // left at downloading. An unknown code such as 7 does nothing.
        switch (videoStatusInt) {
            case STATUS_IDLE:
            case STATUS_FAILED:
                // 没有下载或者失败重新下载，下载相关文件
                requestDownload(context, roomInfo, requestPage);
                break;
            case STATUS_DOWNLOADING:
                // 状态不正确，重新下载
                requestDownload(context, roomInfo, requestPage);
                break;
            case STATUS_DOWNLOADED:
                // 下载完成了
                break;
            default:
                break;
        }

    }

    /**
     * When no row matches or the stored JSON parses to null, a new empty room object is returned
     * rather than null.
     */
    public DataLiveRoomInfo queryRoomInfo(Context context, long roomId) {
        Cursor cursor = context.getContentResolver().query(DownloadProvider.Columns.CONTENT_URI, new String[]{
                "extra_data_json",
        },
                "extra_data_id = ? ",
                new String[]{
                        String.valueOf(roomId)
                }, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String json = cursor.getString(cursor.getColumnIndex("extra_data_json"));
                DataLiveRoomInfo info = new Gson().fromJson(json, DataLiveRoomInfo.class);
                if (info != null) {
                    cursor.close();
                    return info;
                }
            }
            cursor.close();
        }
        return new DataLiveRoomInfo();
    }

    /**
     * Reads the _data column of the first matching row, the file path as the provider stored it.
     * An empty string is returned when no row or cursor is found.
     */
    public String queryFilePath(Context context, long roomId) {
        Cursor cursor = context.getContentResolver().query(DownloadProvider.Columns.CONTENT_URI, new String[]{
                "_data",
        },
                "extra_data_id = ? ",
                new String[]{
                        String.valueOf(roomId)
                }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                cursor.close();
                return filePath;
            }
            cursor.close();
        }
        return "";
    }

    /**
     * Reads the provider's own status column, not the extra_data_2 code. When no row matches or
     * the cursor is null, -200 is returned.
     */
    public int queryStatus(Context context, long roomId) {
        Cursor cursor = context.getContentResolver().query(DownloadProvider.Columns.CONTENT_URI, new String[]{
                "status",
        },
                "extra_data_id = ? ",
                new String[]{
                        String.valueOf(roomId)
                }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                cursor.close();
                return status;
            }
            cursor.close();
        }
        return -200;
    }
}
