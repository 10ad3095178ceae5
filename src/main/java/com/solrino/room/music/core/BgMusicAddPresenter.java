/*
 * Uploads a local music file in two steps. First, requestUploadInfo for type 5 returns temporary
 * credentials, a bucket and a directory. Then an OssUploadClient writes the file there. On success
 * the page is finished; on any failure a toast is shown. The uploading flag blocks a second upload
 * until one ends, and every ending is posted to the main thread before the flag or the UI is
 * touched.
 */
package com.solrino.room.music.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.R;

import java.io.File;

/**
 * 背景音乐添加：选中的本地音乐上传到 OSS，完成后关闭界面
 */
public class BgMusicAddPresenter extends BasePresenter<BgMusicView> {

    private static final String TAG = "BgMusicAddPresenter";
    /** 音频文件的上传类型 */
    private static final int UPLOAD_TYPE_AUDIO = 5;

    /**
     * Every outcome passes through this main-looper handler, so uploading and the view are only
     * changed on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean uploading;

    public void uploadMusic(final String path, final long durationSeconds) {
        // Returns silently while busy, or when the path is null or the file does not exist.
        if (uploading || path == null || !new File(path).exists()) {
            return;
        }
        // Set before the first request, so a second call during either step returns early.
        uploading = true;
        NetworkManager.getInstance().requestUploadInfo(UPLOAD_TYPE_AUDIO, "Android_BgMusicAddFragment",
                new ResponseCallback<ResponseUploadInfo>() {
                    @Override
                    public void completed(ResponseUploadInfo response) {
                        // A missing response, a non-success response or missing data all end as a
                        // failure.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            uploadToOss(response.getData(), path, durationSeconds);
                        } else {
                            onUploadFailed();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        onUploadFailed();
                    }
                });
    }

    private void uploadToOss(DataUploadInfo info, String path, final long durationSeconds) {
        OssUploadClient client = new OssUploadClient(info.getAccessKeyId(), info.getAccessKeySecret(),
                info.getSecurityToken());
        // The object key is the server's directory, a separator, the current millis, an underscore
        // and the file name, for example dir/<millis>_song.mp3; the millis keep repeated uploads
        // of the same name apart.
        String key = info.getFilePath() + File.separator + System.currentTimeMillis() + "_" + new File(path).getName();
        client.uploadFile(info.getBucketName(), key, path,
                new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        // The duration is only written to the log.
                        Logger.debug(TAG, "music uploaded: " + request.getObjectKey() + ", " + durationSeconds + "s");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared before the page check, so a later upload can start even
                                // if the page has gone.
                                uploading = false;
                                // The page may have closed while the upload ran.
                                if (isActivityExist()) {
                                    getUI().finishPage();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        // Client and service errors take the same failure path.
                        onUploadFailed();
                    }
                });
    }

    private void onUploadFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                uploading = false;
                if (isActivityExist()) {
                    showToast(R.string.upload_music_failed);
                }
            }
        });
    }
}
