/*
 * Uploads a finished screen recording to OSS and then registers it with the server for sharing,
 * all through one process-wide instance. startUpload checks the local file and fetches temporary
 * upload credentials, then uploadToOss starts a resumable upload under a date folder with a
 * uid_timestamp.mp4 name. On success, prepareVideoPlayer probes the local file with MediaPlayer,
 * and onPrepared stores the duration in seconds and the frame size. Sharing runs at once if the
 * exit listener reports its exit dialog is not shown; otherwise prepared stays true until
 * shareIfPrepared is called. reset, run when the file check, credential fetch, upload, probe or
 * share request fails and after a successful share, drops the context and listener.
 */
package com.solrino.room.screenrecord;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.listener.RoomStateCallback;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Registers itself as the player's prepared listener in prepareVideoPlayer, so onPrepared
 * continues the flow after the upload.
 */
public class ScreenRecordUploader implements MediaPlayer.OnPreparedListener {
    /**
     * These strings can be passed as cancelUpload's hint, which hands them to
     * OssUploadClient.cancelUpload.
     */
    public static final String CANCEL_FROM_PLAYER_PRESENTER_ON_UI_PAUSE = "cancel_from_playerpresenter_onuipause";
    public static final String CANCEL_FROM_LIVE_ROOM_PRESENTER_ON_UI_PAUSE = "cancel_from_liveroompresenter_onuipause";
    private static final String TAG = "ScreenRecordFragment";
    /**
     * getInstance creates this lazily. withContext and withExitListener return this static field
     * rather than this, so chaining them on getInstance() keeps working on the same object.
     */
    private static ScreenRecordUploader instance;
    private OssUploadClient ossClient;
    private DataUploadInfo uploadInfo;//配置文件，主要用于拿token和key
    private String remoteFilePath;//视频在OSS上保存的地址
    private String localFilePath;//视频在本地文件的地址
    private MediaPlayer mediaPlayer;
    private RoomStateCallback exitListener;
    /**
     * Whole seconds, because onPrepared divides the player's milliseconds by 1000.
     */
    private int duration;
    private int videoWidth;
    private int videoHeight;
    private DataLiveRoomInfo roomInfo;
    /**
     * Set by cancelUpload and cleared by startUpload. It blocks the automatic share in onPrepared
     * and the save-and-share step in onShareResponse.
     */
    private boolean cancelled = false;
    /**
     * The full object key, including the bucket folder prefix, set only in the upload success
     * callback.
     */
    private String ossUrl;
    private boolean toastOnFailure = true;//取消上传后不再toast失败
    private boolean prepared = false;//初始为false,在视频准备好能否分享
    /**
     * Sent with the credential request, the share request and the share service call; empty unless
     * setSource is called.
     */
    private String source = "";
    /**
     * True from a valid startUpload until a failure, a guard exit in shareVideo, a share response
     * or cancelUpload clears it.
     */
    private boolean active = false;

    public void setSource(String source) {
        this.source = source;
    }

    public static ScreenRecordUploader getInstance() {
        if (instance == null) {
            instance = new ScreenRecordUploader();
        }
        return instance;
    }

    /**
     * Static and weak, so a lost activity can still be collected. onShareResponse returns without
     * saving or sharing when this is null or has been cleared.
     */
    private static WeakReference<Context> contextRef;

    public ScreenRecordUploader() {
    }

    public ScreenRecordUploader withContext(Context context) {
        contextRef = new WeakReference<>(context);
        return instance;
    }

    public ScreenRecordUploader withExitListener(RoomStateCallback callback) {
        exitListener = callback;
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Entry point for one recording. The path must name an existing, non-empty file, and roomInfo
     * is kept for the later share request.
     */
    public void startUpload(String screenRecordPath, DataLiveRoomInfo roomInfo) {
        //安全检测，检测文件是否存在
        File targetVideo = new File(screenRecordPath);
        // A missing or zero-byte file is reported by toast, log and a statistics event, then the
        // flow ends before any network call.
        if (!targetVideo.exists() || targetVideo.length() == 0) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_screen_record_file_not_exits));
            Logger.log(TAG, "toast 视频文件不存在 screenRecordPath = " + screenRecordPath);
            this.setActive(false);
            reset();
            StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_record_result_denied");
            return;
        }
        // Clears the flags left by a previous recording, so an old cancel or a pending share does
        // not carry over.
        cancelled = false;
        prepared = false;
        this.roomInfo = roomInfo;
        setActive(true);
        Logger.log(TAG, "录屏视频传OSS 前拉OSS 配置");
        NetworkManager.getInstance().requestUploadInfo(4, source, new ResponseCallback() {
            @Override
            public void failure(Throwable error) {
                Logger.log(TAG, "录屏视频传OSS 前拉OSS 配置失败");
                ScreenRecordUploader.this.setActive(false);
                ScreenRecordUploader.this.reset();
            }

            @Override
            public void completed(Object response) {
                onUploadInfo((ResponseUploadInfo) response);
            }

            // Only a non-null response moves on to the upload. Its data object supplies the keys,
            // token, bucket and folder.
            public void onUploadInfo(ResponseUploadInfo responseUploadInfo) {
                if (responseUploadInfo != null) {
                    uploadInfo = responseUploadInfo.getData();
                    uploadToOss(screenRecordPath, uploadInfo, roomInfo);
                }
            }
        });

    }

    private void uploadToOss(String screenRecordPath, DataUploadInfo uploadInfo, DataLiveRoomInfo roomInfo) {
        if (screenRecordPath == null) {
            setActive(false);
            return;
        }
        // Re-arms the failure toast, because cancelUpload turns it off.
        toastOnFailure = true;
        localFilePath = screenRecordPath;
        Logger.log(TAG, screenRecordPath);
        Logger.log(TAG, "录屏视频传OSS 开始");
        ossClient = new OssUploadClient(uploadInfo.getAccessKeyId(), uploadInfo.getAccessKeySecret(), uploadInfo.getSecurityToken(), true);
        long timestamp = System.currentTimeMillis();
        //上传文件名：日期目录/用户标识_时间戳.mp4
        String time = DateFormatUtils.format(timestamp);
        // For uid 42 and timestamp T this gives "<DateFormatUtils.format(T)>/42_T.mp4". This
        // relative path is what shareVideo later sends to the server.
        remoteFilePath = time + File.separator + ServiceHub.getInstance().getUserService().getUid() + "_" + timestamp + ".mp4";//time代表文件夹名称
        // The object key is the bucket folder from uploadInfo, a separator, then remoteFilePath,
        // and it is what later becomes ossUrl.
        ossClient.resumableUpload(uploadInfo.getBucketName(), uploadInfo.getFilePath() + File.separator + remoteFilePath, //filePath代表bucket下的目录名称
                screenRecordPath, new OSSCompletedCallback() {

                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result) {
                        onUploadSuccess((ResumableUploadRequest) request, (ResumableUploadResult) result);
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                        onUploadFailure((ResumableUploadRequest) request, clientException, serviceException);
                    }

                    // Records success, keeps the object key for cancelUpload, releases the OSS
                    // client, then probes the local file for its metadata.
                    public void onUploadSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(), "click_record_result", "success");
                        Logger.log(TAG,"uploadVideo onSuccess ossUrl = " + request.getObjectKey());
                        ossUrl = request.getObjectKey();
                        if (ossClient != null) {
                            ossClient.release();
                        }
                        prepareVideoPlayer(request);
                    }

                    public void onUploadFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                        // Only a ServiceException supplies an error code; a client-side failure is
                        // recorded as "error+null".
                        StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(), "click_record_result", "error+" + (serviceException != null ? serviceException.getErrorCode() : null));
                        setActive(false);
                        reset();
                        Logger.log(TAG,"uploadVideo onFailure ossUrl = " + request.getObjectKey());
                        // Suppressed after cancelUpload, so a cancelled upload shows no failure
                        // toast. The "1" suffix differs from the "0" used in the share path.
                        if (toastOnFailure) {
                            ToastUtils.show(ResourceUtils.getString(R.string.toast_upload_scree_record_video_fail) + "1");
                        }
                    }
                });

    }

    /**
     * Re-checks the uploaded local file. Any exception from setDataSource or prepare ends the flow
     * just like a missing file.
     */
    private void prepareVideoPlayer(ResumableUploadRequest request) {
        try {
            File targetVideo = new File(request.getUploadFilePath());
            if (!targetVideo.exists() || targetVideo.length() == 0) {
                setActive(false);
                reset();
                return;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(AppContextHolder.getInstance().getContext(), Uri.parse(request.getUploadFilePath()));
            mediaPlayer.setOnPreparedListener(ScreenRecordUploader.this);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            setActive(false);
            reset();
        }
    }

    /**
     * Clears only the context and the exit listener. Flags, roomInfo and paths stay as they are
     * until the next startUpload.
     */
    private void reset() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        exitListener = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.log(TAG,"onPrepared ");
        // For example, 15300 ms becomes 15. A clip shorter than one second gives 0, which
        // shareVideo rejects.
        duration = mediaPlayer.getDuration() / 1000;
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        Logger.log(TAG,"duration = " + mediaPlayer.getDuration() + " width = " + videoWidth + " height = " + videoHeight);
        // The player is only needed for the metadata, so it is released before any share decision.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = true;
        // Shares now only if nothing was cancelled and a listener reports its exit dialog is not
        // shown; prepared is then cleared so shareIfPrepared cannot share twice. Otherwise
        // prepared stays true and the listener is dropped.
        if (!cancelled && exitListener != null && exitListener.getScreenRecordExitDialogNotShow()) {
            shareVideo(duration, videoWidth, videoHeight);
            prepared = false;
        } else {
            exitListener = null;
        }

    }

    private void shareVideo(final int duration, final int width, final int height) {
        // Missing room or path, or zero duration, width or height, ends the flow as inactive
        // without calling reset.
        if (roomInfo == null || StringUtils.isEmpty(remoteFilePath) || duration == 0 || width == 0 || height == 0) {
            setActive(false);
            return;
        }
        // Sends the relative remoteFilePath, not the full object key stored in ossUrl.
        NetworkManager.getInstance().shareVideo(roomInfo.getRoomId(), remoteFilePath, duration, 1, width, height, source, new ResponseCallback() {


            @Override
            public void failure(Throwable error) {
                StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(), "click_sharevideo_result", "failed");
                ScreenRecordUploader.this.setActive(false);
                reset();
                Logger.log(TAG,"video/share failure");
            }

            @Override
            public void completed(Object response) {
                onShareResponse((ResponseVideoShare) response);
            }

            public void onShareResponse(ResponseVideoShare response) {
                // A missing or collected context drops the response before any statistics, toast
                // or share.
                if (contextRef == null) {
                    return;
                }
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(), "click_sharevideo_result", "success");
                ScreenRecordUploader.this.setActive(false);
                Logger.log(TAG,"video/share completed ");
                // Checked after active is cleared, so a cancel during the request still ends the
                // flow but skips saving and sharing.
                if (cancelled) {
                    return;
                }
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Saving and sharing need the local path plus the video URL and both
                    // copywriting texts. Otherwise the failure toast shows with the "0" suffix and
                    // reset is not called.
                    if (context != null && !StringUtils.isEmpty(localFilePath) && response.getData().getVideoUrl() != null && response.getData().getWeiboCopywriter() != null && response.getData().getOtherCopywriter() != null) {
                        DensityUtils.saveVideoToGallery(AppContextHolder.getInstance().getContext(), localFilePath);
                        ToastUtils.show(ResourceUtils.getString(R.string.toast_save_screen_record_video_success));
                        ServiceHub.getInstance().getShareService().shareVideo(context, source, roomInfo, response.getData());
                        reset();
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.toast_upload_scree_record_video_fail) + "0");
                    }
                }
            }
        });
    }

    /**
     * Clears the context and listener first, then sets the flags read by the pending callbacks.
     * The OSS cancel runs only when a client and credentials exist, and it uses ossUrl as the key.
     */
    public void cancelUpload(String cancelHint) {
        setActive(false);
        reset();
        cancelled = true;
        toastOnFailure = false;
        if (ossClient != null && uploadInfo != null) {
            ossClient.cancelUpload(uploadInfo.getBucketName(), ossUrl, cancelHint);
        }
    }

    /**
     * Consumes a probe that finished while the exit dialog was showing. Clearing prepared first
     * makes a second call do nothing.
     */
    public void shareIfPrepared() {
        if (prepared) {
            prepared = false;
            shareVideo(duration, videoWidth, videoHeight);
        }
    }
}
