/*
 * Runs a dubbing screen. It fetches a material's details, downloads and unzips its resource
 * package, and strips the audio track from the source video. It then lets the user record a voice
 * over the muted video, play the recording back, and preview the original. Finally it merges the
 * recording, mixed with any background music, into a new video and opens a tagging page. Work is
 * split between a main-thread Handler that touches the view and a background HandlerThread that
 * deletes, unzips and runs media commands; each stage posts a message to the other, so setup runs
 * clear, query, download, unzip, ready. One MixingState field, changed by the toggle methods and
 * player callbacks, decides which player is active and how progress is shown.
 */
package com.solrino.kilanovel.dubbing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.annotation.Keep;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataMaterial;
import com.solrino.base.bean.response.DataMaterialDetailResponse;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.log.AppLogger;
import com.solrino.base.log.LogCenterManager;
import com.solrino.base.log.LogCenterUtil;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.PartyApi;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.receiver.NetworkStateListener;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.utils.PermissionUtil;
import com.solrino.base.utils.ToastUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.app.manager.AudioRecordManager;
import com.solrino.kilanovel.user.model.LrcInfo;
import com.solrino.kilanovel.utils.SrtParser;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.file.ZipUtils;
import com.solrino.library.utils.network.NetworkStatus;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.player.UXAudioPlayer;
import com.solrino.player.UXVideoView;

import java.io.File;
import java.util.List;

import ffmpeg.command.CommandBuilder;
import ffmpeg.command.CommandExecutor;
import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * Kept from code shrinking by the Keep annotation; also listens for network changes through
 * NetworkStateReceiver between initData and onUIDestory.
 */
@Keep
public class MixingPresenter extends BasePresenter<MixingView> implements NetworkStateListener {
    private static final String TAG = "MixingPresenter";
    /**
     * The two video views come from initData. The record view plays the muted video while the
     * microphone records. The preview view plays the original during preview and the muted video
     * during listen-back. The three audio players are created only in initAudioPlayer, so methods
     * that touch them need the resources to be ready first.
     */
    private UXVideoView mRecordVideoPlayer;
    private UXVideoView mPreviewVideoPlayer;
    private UXAudioPlayer mAudioRecordPlayer;
    private UXAudioPlayer mAudioMusicPlayer;
    private UXAudioPlayer mAudioBgMusicForRecordPlayer;
    /**
     * mMainHandler runs on the thread that called initData and does view work; mMixingHandler runs
     * on mMixingThread and does file and media-command work.
     */
    private Handler mMainHandler;
    private HandlerThread mMixingThread;
    private Handler mMixingHandler;
    /**
     * Message codes are read by two different switches, so values shared with the failure codes
     * below never clash. Codes 1, 3, 5, 8, 9, 10, 11 and 12 go to the main handler; 0, 4, 6 and 7
     * go to the mixing handler.
     */
    private static final int QUERY_MATERIAL_DETAIL = 1;
    /**
     * DOWNLOAD_RES_ERROR and DOWNLOAD_QUERY_ERROR are values for mFailErrorReason, not messages;
     * restartDownload uses them to choose between re-querying and re-downloading.
     */
    private static final int DOWNLOAD_RES_ERROR = 1;
    private long mMaterialId;
    private long mThemeId;
    private DataMaterial mMaterialInfo;
    private static final int QUERY_DOWN_LOAD_RES_PROGRESS = 2;
    private static final int DOWNLOAD_QUERY_ERROR = 0;
    private static final int QUERY_DOWN_LOAD_RES_COMPLETED = 3;
    private static final int UNZIP_RES_COMPLETED = 5;
    private static final int UNZIP_RES = 4;
    private static final int CLEAR_DOWN_LOAD_RES = 0;
    private static final int UPDATE_PROGRESS = 8;
    private static final int MERGE_ALL_AUDIO = 6;
    private static final int RECORD_COMPLETED = 7;
    private static final int PLAY_RECORD_AUDIO = 9;
    private static final int UPLOAD_DUBBING_VIDEO = 10;
    private static final int UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS = 11;
    private static final int SHOW_COUNT_DOWN_ANIM = 12;
    /**
     * The zip path gets a fresh timestamp on each initData call. The unzip folder is a fixed
     * folder under DUBBING_DIR, which CLEAR_DOWN_LOAD_RES deletes before each new download.
     */
    private String mResZipFilePath;
    private String mResUnZipFilePath;
    private String mMuteVideoPath;
    private String mOriginVideoPath;
    private String mBgMusicPath;
    private String mMergedVideoPath;
    private String mSrtPath;
    /**
     * Length of the original video from CommandBuilder. It is used as the seek bar maximum and as
     * the progress value shown once recording has finished.
     */
    private int mMediaDuration;
    /**
     * Position the title progress returns to when preview or listen-back stops. It is refreshed
     * from the record player while recording, reset to 0 by doRecordAgain, and set to
     * mMediaDuration when recording reaches the end.
     */
    private int mLrcProgress;
    /**
     * Set only at the end of the ready animation. It decides whether back presses cancel the
     * download and whether a network loss shows the re-download prompt.
     */
    private boolean mDownloadCompleted;
    /**
     * Set when the user leaves or removes the download, so a later download error does not pop up
     * the re-download view.
     */
    private boolean mIgnoreError;
    /**
     * Timestamped output of the last clip concatenation. PLAY_RECORD_AUDIO plays it, and the merge
     * step mixes it with background music.
     */
    private String mRecordAudioFinalPath;
    /**
     * True once the record video has played to its end; doComplete and the progress callbacks use
     * it, and doRecordAgain clears it.
     */
    private boolean isRecordCompleted;
    private MixingState mCurrentMixingState = MixingState.Idle;
    /**
     * Idle means no player is driven. Recording plays the record view while capturing audio.
     * RecordListening plays the recorded clips over the muted video. Previewing plays the original
     * video.
     */
    public enum MixingState {
        Idle,
        Recording,
        RecordListening,
        Previewing,
    }
    /**
     * -1 matches neither failure code, so restartDownload does nothing until a query or download
     * failure has been recorded.
     */
    private int mFailErrorReason = -1;
    /**
     * Index into mCountDownResId for the next countdown frame; isCountDownAnim blocks preview,
     * record, complete and headset-driven stops while the countdown runs.
     */
    private int mCountDownResIndex;
    private boolean isCountDownAnim;
    /**
     * Countdown frames, shown in array order; after the last one the SHOW_COUNT_DOWN_ANIM handler
     * starts recording.
     */
    private int[] mCountDownResId = new int[]{R.drawable.pic_countdown_3, R.drawable.pic_countdown_2, R.drawable.pic_countdown_1};
    /**
     * Shown merge progress and the value it climbs toward one step per second; see
     * sendMergeAndUploadDubbingProgressMsg.
     */
    private int mMergeAndUploadProgress;
    private int mMergeAndUploadProgressTarget;
    /**
     * Whether background music plays during recording. resHasAllReady and headsetChanged overwrite
     * it from the headset state, and AudioRecordManager.startRecord receives it.
     */
    private boolean mPlayBgMusicWhenRecord = false;
    private boolean mHeadsetPlugin = false;
    /**
     * Set while a call is ringing, so a countdown that ends during the call pauses instead of
     * starting to record.
     */
    private boolean mPhoneCalling = false;
    private long startTimeUploadPia_logcenter = 0;

    public void setPlayBgMusicWhenRecord(boolean playBgMusicWhenRecord) {
        mPlayBgMusicWhenRecord = playBgMusicWhenRecord;
    }

    public boolean isPlayBgMusicWhenRecord(){
        return mPlayBgMusicWhenRecord;
    }


    public boolean isHeadsetPlugin() {
        return mHeadsetPlugin;
    }

    public void setHeadsetPlugin(boolean headsetPlugin) {
        mHeadsetPlugin = headsetPlugin;
    }

    /**
     * 初始化数据
     */
    public void initData(UXVideoView recordVideoPlayer, UXVideoView previewVideoPlayer, long themeId, long materialId) {
        this.mRecordVideoPlayer = recordVideoPlayer;
        this.mPreviewVideoPlayer = previewVideoPlayer;
        this.mMaterialId = materialId;
        this.mThemeId = themeId;
        // Each call gets its own zip name from the current time, and all files sit under
        // DUBBING_DIR.
        mResZipFilePath = PathConfig.DUBBING_DIR + File.separator + System.currentTimeMillis() + "_temp.zip";
        mResUnZipFilePath = PathConfig.DUBBING_DIR + File.separator + "res";
        NetworkStateReceiver.register(this);
        // This must come before the send below, because initHandlerThread creates both handlers.
        // The no-argument Handler it builds binds to the calling thread's Looper, so initData has
        // to run on a Looper thread such as the main thread.
        initHandlerThread();
        // Starts setup: the mixing thread wipes DUBBING_DIR and old recordings, then asks the main
        // thread to query the material.
        mMixingHandler.sendEmptyMessage(CLEAR_DOWN_LOAD_RES);
    }

    /**
     * 查询素材信息
     */
    private void queryMaterial() {
        PartyApi.getInstance().queryMaterialDetail(mMaterialId, "Android_MixingActivity", new ResponseCallback<DataMaterialDetailResponse>() {

            @Override
            public void failure(Throwable e) {
                mFailErrorReason = DOWNLOAD_QUERY_ERROR;
                if (isUiDestroy()) {
                    return;
                }
                getUI().showReDownload();
            }

            @Override
            public void completed(DataMaterialDetailResponse dataMaterialDetailResponse) {
                if (dataMaterialDetailResponse == null || !dataMaterialDetailResponse.isSuccess()) {
                    failure(null);
                    return;
                }
                if (dataMaterialDetailResponse.getData() == null) {
                    failure(null);
                    return;
                }
                // Stored before the UI check so restartDownload and the cancel paths can reach the
                // resource URL later.
                mMaterialInfo = dataMaterialDetailResponse.getData().getMaterialResp();
                // A missing material or an empty resource URL ends here with no prompt and no
                // recorded failure reason.
                if (mMaterialInfo == null || isUiDestroy()) {
                    return;
                }
                String resUrl = mMaterialInfo.getResUrl();
                if (TextUtils.isEmpty(resUrl)) {
                    return;
                }
                downloadRes(resUrl);
                getUI().updateCoverPic(mMaterialInfo.getCoverPic());
            }
        });
    }

    /**
     * 下载视频资源
     */
    private void downloadRes(String resUrl) {
        if (isUiDestroy()) {
            return;
        }
        AppLogger.debug(TAG, "downloadRes:" + resUrl);
        DownloadManager.getInstance().download(resUrl, mResZipFilePath, new DownloadManager.DownloadListener() {
            @Override
            public boolean onStart(long length) {
                AppLogger.debug(TAG, "downloadStart:" + length);
                // Requires four times the reported download length to be free. For example, a 100
                // MB package needs 400 MB, which leaves room for the zip, its contents and the
                // generated videos. The boolean result is handed back to the download manager.
                boolean hasTargetSpace = FileUtils.hasEnoughSpace(length * 4);
                if (!hasTargetSpace) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isUiDestroy()) {
                                return;
                            }
                            getUI().showNoSpaceDialog();
                        }
                    });
                }
                return hasTargetSpace;
            }

            @Override
            public void onProgress(long percent, long total) {
                // Scales the first argument against total into 0–90, since the last ten points
                // come from the ready animation. For example, 45 of 100 gives 4050 / 100 = 40
                // after integer division.
                final int progress = (int) ((percent * 90) / total);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isUiDestroy()) {
                            return;
                        }
                        // Zero is not shown, and values above 90 are ignored.
                        if (progress > 0 && progress <= 90) {
                            getUI().updateDownloadProgress(progress + "%");
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                // Only forwards a message; the main handler then passes UNZIP_RES to the mixing
                // thread, so unzipping never runs on the main thread.
                mMainHandler.sendEmptyMessage(QUERY_DOWN_LOAD_RES_COMPLETED);
            }

            @Override
            public void onError(String error) {
                AppLogger.debug(TAG, "downloadError");
                // Recording this reason makes restartDownload fetch the same URL again without
                // re-querying.
                mFailErrorReason = DOWNLOAD_RES_ERROR;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isUiDestroy()) {
                            return;
                        }
                        if (mIgnoreError) {
                            return;
                        }
                        getUI().showReDownload();
                    }
                });
            }
        });
    }

    /**
     * 移除下载
     */
    public void removeDownload() {
        // Cancels only a download still in progress whose URL is known; mIgnoreError hides any
        // error it then reports.
        if (!mDownloadCompleted && mMaterialInfo != null) {
            mIgnoreError = true;
            DownloadManager.getInstance().cancel(mMaterialInfo.getResUrl());
        }
    }

    /**
     * 返回键
     */
    public boolean onBackPressed() {
        // Before the download completes, the back press cancels the download and returns false so
        // the caller handles back normally. Afterwards it shows the exit dialog and returns true
        // to consume the press.
        if (!mDownloadCompleted) {
            mIgnoreError = true;
            if (mMaterialInfo != null) {
                DownloadManager.getInstance().cancel(mMaterialInfo.getResUrl());
            }
            return false;
        }
        getUI().showExitDialog();
        return true;
    }

    /**
     * 重新下载
     */
    public void restartDownload() {
        try {
            // With no network it only shows a toast, so neither the failure reason nor the
            // re-download view changes.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                ToastUtil.show(AppContext.getInstance().getString(R.string.network_exception));
                return;
            }
            // A query failure repeats the whole query; a download failure reuses the known
            // material and downloads its URL again.
            if (mFailErrorReason == DOWNLOAD_QUERY_ERROR) {
                queryMaterial();
            } else if (mFailErrorReason == DOWNLOAD_RES_ERROR) {
                if (mMaterialInfo == null) {
                    return;
                }
                DownloadManager.getInstance().cancel(mMaterialInfo.getResUrl());
                getUI().hideReDownload();
                // Clearing both queues before re-downloading also drops any pending progress or
                // countdown message, so those loops stop until something restarts them.
                mMainHandler.removeCallbacksAndMessages(null);
                mMixingHandler.removeCallbacksAndMessages(null);
                downloadRes(mMaterialInfo.getResUrl());
            }
        } catch (Throwable e) {
            AppLogger.error(TAG, "restartDownload fail ", e);
        }
    }

    /**
     * 所有资源下载并解压完成
     */
    private void resHasAllReady() {
        // Runs after unzip and muting succeed. It fills progress from 90 to 100 over 300 ms, then
        // prepares the recording screen once the animation ends.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(90, 100);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (int) animation.getAnimatedValue();
                if (isUiDestroy()) {
                    return;
                }
                getUI().updateDownloadProgress(String.valueOf(percent) + "%");
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Both flags take the current headset state, so background music plays while
                // recording only when headphones are detected.
                mHeadsetPlugin = mPlayBgMusicWhenRecord = isHeadsetOn();
                if (isUiDestroy()) {
                    return;
                }
                // The background music switch is offered only when the package contained a file
                // matching the material's background music name.
                if (TextUtils.isEmpty(mBgMusicPath)) {
                    getUI().hideOpenBgMusic();
                } else {
                    getUI().showOpenBgMusic(mPlayBgMusicWhenRecord);
                }
                mDownloadCompleted = true;
                getUI().hideDownloadPage();
                // The duration is read from the original video, and the players are built only
                // after it is known; the seek bar and the finished-progress logic depend on it.
                mMediaDuration = CommandBuilder.getMediaDuration(mOriginVideoPath);
                getUI().setMaxProgress(mMediaDuration);
                initVideoPlayer();
                initAudioPlayer();
                // Only warns here; doRecord checks the permission again before each recording.
                if (!PermissionUtil.checkRecordPermission(getContext(), AppContext.getInstance().getString(R.string.video_record_permisson_dialog_msg))) {
                    ToastUtil.show(AppContext.getInstance().getString(R.string.video_record_permisson_dialog_msg));
                }
            }
        });
        valueAnimator.start();
    }

    public void initVideoPlayer() {
        // Clearing the tag makes the next playForRecord load the muted video again, which matters
        // after the error handler below calls this method.
        mRecordVideoPlayer.setTag(null);
        mRecordVideoPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                AppLogger.debug(TAG, " video record onPrepared");
            }
        });
        mRecordVideoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLogger.debug(TAG, " video record onError");
                // A playback error on the record view discards the clips recorded so far, rewinds,
                // and rebuilds the listeners so the next record starts clean.
                doRecordAgain();
                initVideoPlayer();
                return false;
            }
        });
        mRecordVideoPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                AppLogger.debug(TAG, " video record onCompletion");
                // When the video reaches its end the recording stops as well, and all progress is
                // pinned to the full duration so doComplete offers the title dialog.
                AudioRecordManager.getInstance().stopRecord();
                mCurrentMixingState = MixingState.Idle;
                isRecordCompleted = true;
                mLrcProgress = mMediaDuration;
                getUI().updateSeekBarProgress(mMediaDuration, mMediaDuration);
                getUI().updateTitleProgress(mMediaDuration, mMediaDuration);
                getUI().audioRecordCompleted();
            }
        });
        mPreviewVideoPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                AppLogger.debug(TAG, " video preview onPrepared");
            }
        });
        mPreviewVideoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLogger.debug(TAG, " video preview onError");
                getUI().pausePreview();
                return false;
            }
        });
        mPreviewVideoPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                AppLogger.debug(TAG, " video preview onCompletion");
                mCurrentMixingState = MixingState.Idle;
                // When preview ends, the title falls back to the full length if recording is
                // finished, otherwise to where the record video is paused.
                if (isRecordCompleted) {
                    mLrcProgress = mMediaDuration;
                } else {
                    mLrcProgress = mRecordVideoPlayer.getCurrentPosition();
                }
                getUI().updateTitleProgress(mMediaDuration, mLrcProgress);
                getUI().pausePreview();

            }
        });
    }

    /**
     * Created from initAudioPlayer. It starts when prepared only if music is enabled, and it seeks
     * to the record video's position so the music lines up with the picture.
     */
    public void initAudioRecordBgMusicPlayer() {
        mAudioBgMusicForRecordPlayer = new UXAudioPlayer(AppContext.getInstance().getContext());
        mAudioBgMusicForRecordPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (mPlayBgMusicWhenRecord) {
                    mAudioBgMusicForRecordPlayer.start();
                    mAudioBgMusicForRecordPlayer.seekTo(mRecordVideoPlayer.getCurrentPosition());
                }
                AppLogger.debug(TAG, "audio ecordBgMusic onPrepared");
            }
        });

        mAudioBgMusicForRecordPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                AppLogger.debug(TAG, "audio recordBgMusic onCompletion");
            }
        });
        mAudioBgMusicForRecordPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLogger.debug(TAG, "audio recordBgMusic onError");
                return false;
            }
        });
    }

    public void initAudioPlayer() {
        mAudioRecordPlayer = new UXAudioPlayer(AppContext.getInstance().getContext());
        mAudioRecordPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The recorded voice starts as soon as it is prepared; playRecordAudio sets its
                // path together with the music and the muted video so all three start together.
                mAudioRecordPlayer.start();
                AppLogger.debug(TAG, "audio record onPrepared");
            }
        });
        mAudioRecordPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                AppLogger.debug(TAG, "audio record onCompletion");
                // When the recorded voice finishes, listen-back ends; the title shows the full
                // length only if recording had reached the end.
                getUI().updateTitleProgress(mMediaDuration, isRecordCompleted ? mMediaDuration : mLrcProgress);
                playRecordAudioEnd();
            }
        });
        mAudioRecordPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLogger.debug(TAG, "audio record onError" + ":" + what + " i1:" + extra);
                playRecordAudioEnd();
                return false;
            }
        });

        //music
        mAudioMusicPlayer = new UXAudioPlayer(AppContext.getInstance().getContext());
        mAudioMusicPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mAudioMusicPlayer.start();
                AppLogger.debug(TAG, "audio music onPrepared");
            }
        });
        mAudioMusicPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                AppLogger.debug(TAG, "audio music onCompletion");
            }
        });
        mAudioMusicPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLogger.debug(TAG, "audio music onError");
                return false;
            }
        });
        initAudioRecordBgMusicPlayer();
    }


    /**
     * Shared end of listen-back for both completion and error: it stops the preview video and
     * music and returns to Idle.
     */
    private void playRecordAudioEnd() {
        mCurrentMixingState = MixingState.Idle;
        mPreviewVideoPlayer.stopPlay();
        mAudioMusicPlayer.stopPlay();
        getUI().audioRecordPlayCompleted();
    }

    public void initHandlerThread() {
        mMixingThread = new HandlerThread("mixing-thread");
        mMixingThread.start();
        mMixingHandler = new Handler(mMixingThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Wipes the previous dubbing files before the query is sent, so the new
                    // package never mixes with leftovers.
                    case CLEAR_DOWN_LOAD_RES:
                        clearAllRes();
                        mMainHandler.sendEmptyMessage(QUERY_MATERIAL_DETAIL);
                        break;
                    case UNZIP_RES:
                        File temZipFile = new File(mResZipFilePath);
                        // A missing zip ends unzipping without any error view or retry prompt.
                        if (temZipFile == null || !temZipFile.exists()) {
                            return;
                        }
                        try {
                            File unZipFile = new File(mResUnZipFilePath);
                            if (unZipFile != null && !unZipFile.exists()) {
                                unZipFile.mkdirs();
                            }
                            ZipUtils.unzip(temZipFile.getAbsolutePath(), mResUnZipFilePath);
                            // Finds the video, music and caption files by name; without a matching
                            // video there is nothing to dub, so the download counts as failed.
                            mapResPathAndParseSrt();
                            if (TextUtils.isEmpty(mOriginVideoPath)) {
                                showDownloadErrorView();
                                return;
                            }
                            // Muting runs here on the mixing thread. A result of 0 is success and
                            // moves setup on; any other code shows the re-download view.
                            int resultCode = makeMuteVideo(mOriginVideoPath, mMuteVideoPath);
                            if (resultCode == 0) {
                                mMainHandler.sendEmptyMessage(UNZIP_RES_COMPLETED);
                            } else {
                                showDownloadErrorView();
                            }
                        } catch (Throwable e) {
                            AppLogger.error(TAG, "unzip res:", e);
                            showDownloadErrorView();
                        }
                        break;
                    case MERGE_ALL_AUDIO:
                        mergeAllAudioForListening();
                        break;
                    case RECORD_COMPLETED:// stop record completed
                        mergeVideoAndAudio();
                        break;
                }
            }
        };
        // Created with no Looper argument, so it handles messages on the thread that ran initData;
        // every view update in this class goes through it.
        mMainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case QUERY_MATERIAL_DETAIL:
                        queryMaterial();
                        break;
                    case QUERY_DOWN_LOAD_RES_COMPLETED:
                        mMixingHandler.sendEmptyMessage(UNZIP_RES);
                        break;
                    case UNZIP_RES_COMPLETED:
                        resHasAllReady();
                        break;
                    case UPDATE_PROGRESS:
                        // Refreshes progress and reschedules itself 500 ms later. Once started,
                        // the loop keeps running until a handler queue is cleared.
                        updatePlayProgress();
                        sendUpdateProgressMsg();
                        break;
                    case PLAY_RECORD_AUDIO:
                        playRecordAudio(mRecordAudioFinalPath);
                        break;
                    case UPLOAD_DUBBING_VIDEO:
                        uploadDubbingVideo();
                        break;
                    case UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS://自己模拟合成上传进度，每秒加1
                        // Adds one point per second until the target is reached.
                        // sendMergeAndUploadDubbingProgressMsg moves the target as merge stages
                        // finish.
                        if (mMergeAndUploadProgress < mMergeAndUploadProgressTarget) {
                            mMergeAndUploadProgress++;
                            updateMergeAndUploadProgress();
                            sendEmptyMessageDelayed(UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS, 1000);
                        }
                        break;
                    case SHOW_COUNT_DOWN_ANIM:
                        // Each pass shows frame mCountDownResIndex. For example, showCountDownAnim
                        // shows index 0, then after three showNextAnim calls the index reaches 3,
                        // equal to the length, so the index resets and recording begins instead.
                        int count = mCountDownResId.length;
                        if (mCountDownResIndex >= count) {
                            mCountDownResIndex = 0;
                            // If a call rang during the countdown, the record screen is paused and
                            // nothing starts.
                            if (mPhoneCalling) {
                                getUI().pauseRecord();
                                mCurrentMixingState = MixingState.Idle;
                            } else {
                                AudioRecordManager.getInstance().startRecord(mPlayBgMusicWhenRecord);
                                mRecordVideoPlayer.start();
                                mCurrentMixingState = MixingState.Recording;
                                getUI().setShowCountDownCircle(true);
                                if (mPlayBgMusicWhenRecord && mBgMusicPath != null) {
                                    // A null tag means the music was never loaded for this take,
                                    // so it is loaded and its prepared listener starts and seeks
                                    // it; otherwise it resumes at the video's position.
                                    if (mAudioBgMusicForRecordPlayer.getTag() == null) {
                                        mAudioBgMusicForRecordPlayer.setVideoPath(mBgMusicPath, 5);
                                        mAudioBgMusicForRecordPlayer.setTag(mBgMusicPath);
                                    } else {
                                        mAudioBgMusicForRecordPlayer.start();
                                        mAudioBgMusicForRecordPlayer.seekTo(mRecordVideoPlayer.getCurrentPosition());
                                    }
                                }
                            }
                            isCountDownAnim = false;
                            getUI().hideCountDownView();
                            return;
                        }
                        int resId = mCountDownResId[mCountDownResIndex];
                        getUI().showCountDownView(resId);
                        break;
                }
            }
        };
    }

    /**
     * 上传
     */
    private void uploadDubbingVideo() {
        // After merging, progress finishes from 95 to 100 over 500 ms. The merged video path,
        // unzip folder, ids and duration are then passed to MixPiaTagFragment in a
        // ContainerActivity.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(95, 100);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMergeAndUploadProgress = (int) animation.getAnimatedValue();
                updateMergeAndUploadProgress();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isUiDestroy()) {
                    getUI().hideMergeProgressDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("MergedVideoPath", mMergedVideoPath);
                    bundle.putString("ResUnZipFilePath", mResUnZipFilePath);
                    bundle.putLong("ThemeId", mThemeId);
                    bundle.putLong("MaterialId", mMaterialId);
                    bundle.putInt("MediaDuration", mMediaDuration);
                    // The source page id is added only when the context supplies one.
                    if (getContext() instanceof PageIdProvider) {
                        bundle.putString("key_source_page", ((PageIdProvider) getContext()).getUxaPageId());
                    }
                    ContainerActivity.launch(getContext(), MixPiaTagFragment.class, bundle);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * 下载失败
     */
    private void showDownloadErrorView() {
        // Marks the failure as a download failure so restartDownload fetches again. The view is
        // updated through the main handler because this runs on the mixing thread.
        mFailErrorReason = DOWNLOAD_RES_ERROR;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isUiDestroy()) {
                    return;
                }
                getUI().showReDownload();
            }
        });
    }

    /**
     * The message is handled later on the main thread, so the index is already incremented when it
     * runs. The first countdown message comes from showCountDownAnim at index 0.
     */
    public void showNextAnim() {
        mMainHandler.sendEmptyMessage(SHOW_COUNT_DOWN_ANIM);
        mCountDownResIndex++;
    }

    private void updateMergeAndUploadProgress() {
        if (isUiDestroy()) {
            return;
        }
        getUI().updateMergeAndUploadProgress(mMergeAndUploadProgress + "%");
    }

    /**
     * 匹配解压后的资源路径并解析字幕
     */
    private void mapResPathAndParseSrt() {
        // Without material details there are no names to match, so no paths are set.
        if (mMaterialInfo == null) return;
        AppLogger.debug(TAG, "mMaterialInfo:" + mMaterialInfo);
        List<File> files = FileUtils.listFiles(mResUnZipFilePath);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // Names must match exactly; a file matching more than one name is taken as the first
            // that matches, in order video, music, caption.
            if (TextUtils.equals(file.getName(), mMaterialInfo.getVideoName())) {
                mOriginVideoPath = file.getAbsolutePath();
            } else if (TextUtils.equals(file.getName(), mMaterialInfo.getBgmName())) {
                mBgMusicPath = file.getAbsolutePath();
            } else if (TextUtils.equals(file.getName(), mMaterialInfo.getCaptionName())) {
                mSrtPath = file.getAbsolutePath();
            }
        }
        // The muted video path is fixed, while the merged video path gets a timestamp so each
        // merge writes a new file.
        mMuteVideoPath = PathConfig.DUBBING_DIR + "/res/muteVideo.mp4";
        mMergedVideoPath = PathConfig.DUBBING_DIR + "/dubbingVideo" + System.currentTimeMillis() + ".mp4";
        if (isUiDestroy()) {
            return;
        }
        // Subtitles are parsed only when a caption file was found and the UI is alive.
        if (mSrtPath == null) {
            return;
        }
        List<LrcInfo> srtInfoList = SrtParser.parse(mSrtPath, getUI().getLrcView());
        getUI().updateSrtInfo(srtInfoList);
    }

    /**
     * 生成去掉音轨的静音视频
     */
    private int makeMuteVideo(String originVideoPath, String muteVideoPath) {
        // Returns the command executor's result; the caller treats 0 as success.
        String[] command = CommandBuilder.buildMuteVideo(originVideoPath, muteVideoPath);
        return CommandExecutor.execute(command);
    }

    /**
     * 清空资源
     */
    private void clearAllRes() {
        // Deletes the whole dubbing folder, including earlier packages and merged videos, then
        // resets the recording folder.
        File file = new File(PathConfig.DUBBING_DIR);
        if (file != null && file.exists()) {
            FileUtils.deleteDir(file);
        }
        AudioRecordManager.getInstance().resetRecordDir();
    }

    /**
     * Joins every recorded clip into one file and returns the command result, where 0 means
     * success.
     */
    private int mergeAllAudioTask() {
        long startTime = System.currentTimeMillis();
        List<String> recordAudioList = AudioRecordManager.getInstance().getRecordFiles();
        String directoryPath = AudioRecordManager.getInstance().getRecordDir();
        String recordAudioFile = directoryPath + "/recordAudioList.txt";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < recordAudioList.size(); i++) {
            // Writes one line per clip in recording order, each in the form file followed by the
            // path in single quotes, as the concatenation list read by the command.
            sb.append("file '" + recordAudioList.get(i) + "'\n");
        }
        FileUtils.writeBytes(sb.toString().getBytes(), recordAudioFile);
        // Each call makes a new timestamped output path, so listen-back and merging do not
        // overwrite each other's file.
        mRecordAudioFinalPath = AudioRecordManager.getInstance().getRecordDir() + File.separator + System.currentTimeMillis() + "_recordAudioFinal.aac";
        String[] command = CommandBuilder.buildConcatAudio(recordAudioFile, mRecordAudioFinalPath);
        int result = CommandExecutor.execute(command);
        long endTime = System.currentTimeMillis();
        AppLogger.debug(TAG, "mergeAllAudioTask:" + (endTime - startTime));
        return result;
    }

    private void mergeAllAudioForListening() {
        int result = mergeAllAudioTask();
        if (result == 0) {
            // Playback has to return to the main thread, so the finished path is picked up through
            // PLAY_RECORD_AUDIO.
            mMainHandler.sendEmptyMessage(PLAY_RECORD_AUDIO);
        } else {
            ToastUtil.show(AppContext.getInstance().getString(R.string.dubbing_listening_fail));
        }
    }

    private void mergeVideoAndAudio() {
        List<String> recordAudioList = AudioRecordManager.getInstance().getRecordFiles();
        // Returns at once when there are no recorded clips.
        if (recordAudioList == null || recordAudioList.size() == 0) {
            return;
        }
        if (!AudioRecordManager.getInstance().hasRecordFile()) {
            ToastUtil.show(AppContext.getInstance().getString(R.string.toast_screen_record_file_not_exits));
            getUI().hideMergeProgressDialog();
            return;
        }
        long startTime = System.currentTimeMillis();
        int audioSize = recordAudioList.size();
        String mergeBgMusicPath = AudioRecordManager.getInstance().getRecordDir() + "/mergeBgMusic.aac";
        AppLogger.debug(TAG, "mergeBgMusicPath:" + mergeBgMusicPath);
        // The first merge stage lets displayed progress climb toward 40.
        sendMergeAndUploadDubbingProgressMsg(40);
        mRecordAudioFinalPath = AudioRecordManager.getInstance().getRecordDir() + File.separator + System.currentTimeMillis() + "_recordAudioFinal.aac";
        // Without background music, a single clip is used as is, or several clips are
        // concatenated. With background music, the one clip or the concatenated clips are mixed
        // with it into mergeBgMusic.aac.
        if (TextUtils.isEmpty(mBgMusicPath)) {
            if (audioSize > 1) {
                mergeAllAudioTask();
                mergeBgMusicPath = mRecordAudioFinalPath;
            } else {
                mergeBgMusicPath = recordAudioList.get(0);
            }

        } else {
            String[] command;
            if (audioSize > 1) {
                mergeAllAudioTask();
                command = CommandBuilder.buildMixAudio(mBgMusicPath, mRecordAudioFinalPath, mergeBgMusicPath);
            } else {
                command = CommandBuilder.buildMixAudio(mBgMusicPath, recordAudioList.get(0), mergeBgMusicPath);
            }
            CommandExecutor.execute(command);
        }
        long end = System.currentTimeMillis();
        AppLogger.debug(TAG, "merge music time:" + (end - startTime));

        // Raises the progress target to 95 before the final merge of the chosen audio with the
        // original video.
        sendMergeAndUploadDubbingProgressMsg(95);
        // The command receives mMediaDuration along with the chosen audio and the original video,
        // and writes to mMergedVideoPath.
        String[] command = CommandBuilder.buildMergeVideoAudio(mergeBgMusicPath, mOriginVideoPath, mMergedVideoPath, mMediaDuration);
        int result = CommandExecutor.execute(command);
        end = System.currentTimeMillis();
        AppLogger.debug(TAG, "merge video and music time:" + (end - startTime));

        // On success the main thread finishes progress and opens the tagging page; on failure it
        // reports the error and hides the dialog.
        if (result == 0) {
            mMainHandler.sendEmptyMessage(UPLOAD_DUBBING_VIDEO);
        } else {
            ToastUtil.show(AppContext.getInstance().getString(R.string.dubbing_merge_fail));
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mergeAndUploadVideoError("mergeVideoAndAudio run");
                }
            });
        }
    }

    private void sendMergeAndUploadDubbingProgressMsg(int progress) {
        // Restarts the one-second climb: the old target becomes the current value and the new one
        // is set. For example, the first call with 40 climbs from 0; the later call with 95 jumps
        // to 40 and climbs from there.
        mMainHandler.removeMessages(UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS);
        mMergeAndUploadProgress = mMergeAndUploadProgressTarget;
        mMergeAndUploadProgressTarget = progress;
        mMainHandler.sendEmptyMessage(UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS);
    }

    public void updatePlayProgress() {
        if (isUiDestroy()) {
            return;
        }
        int currentPosition;
        // Recording follows the record view; every other state reads the preview view.
        if (mCurrentMixingState == MixingState.Recording) {
            currentPosition = mRecordVideoPlayer.getCurrentPosition();
        } else {
            currentPosition = mPreviewVideoPlayer.getCurrentPosition();
        }
        // The completed button depends on the record video alone. It appears once that position
        // passes 5000, and only while recording.
        int secondProgress = mRecordVideoPlayer.getCurrentPosition();
        if (mCurrentMixingState == MixingState.Recording) {
            getUI().updateTitleProgress(mMediaDuration, currentPosition);
            getUI().updateSeekBarProgress(mMediaDuration, currentPosition);
            if (secondProgress > 5000) {
                getUI().showCompletedBtn();
            }
        } else if (mCurrentMixingState == MixingState.Previewing || mCurrentMixingState == MixingState.RecordListening) {
            getUI().updateTitleProgress(mMediaDuration, currentPosition);
        }
    }

    public void stopVideo() {
        AppLogger.debug(TAG, "stopVideo");
        // Stops only the active activity: preview is stopped here, while listen-back and recording
        // are ended through their own toggle methods.
        if (mCurrentMixingState == MixingState.Previewing) {
            mCurrentMixingState = MixingState.Idle;
            if (mPreviewVideoPlayer.isPlaying()) {
                mPreviewVideoPlayer.stopPlay();
            }
            getUI().pausePreview();
            getUI().updateTitleProgress(mMediaDuration, mLrcProgress);
        } else if (mCurrentMixingState == MixingState.RecordListening) {
            doRecordListening();
        } else if (mCurrentMixingState == MixingState.Recording) {
            doRecord();
        }
    }

    public void doPreviewVideo() {
        AppLogger.debug(TAG, "doPreviewVideo");
        // Ignored while recording, during listen-back or during the countdown, so preview never
        // overlaps them.
        if (mCurrentMixingState == MixingState.Recording || mCurrentMixingState == MixingState.RecordListening || isCountDownAnim) {
            return;
        }
        try {
            if (mRecordVideoPlayer.isPlaying()) {
                mRecordVideoPlayer.pause();
            }
            if (mAudioBgMusicForRecordPlayer.isPlaying()) {
                mAudioBgMusicForRecordPlayer.pause();
            }
            // Acts as a toggle: a running preview stops and the title returns to mLrcProgress;
            // otherwise the original video starts and the progress loop is scheduled.
            if (mPreviewVideoPlayer.isPlaying()) {
                mCurrentMixingState = MixingState.Idle;
                mPreviewVideoPlayer.stopPlay();
                getUI().pausePreview();
                getUI().updateTitleProgress(mMediaDuration, mLrcProgress);
                // When preview stops, the countdown circle stays only if some clips were already
                // recorded.
                getUI().setShowCountDownCircle(AudioRecordManager.getInstance().getRecordCount() > 0);
            } else {
                mCurrentMixingState = MixingState.Previewing;
                mPreviewVideoPlayer.setVideoPath(mOriginVideoPath, 3);
                mPreviewVideoPlayer.setRender(2);
                mPreviewVideoPlayer.setTag(mOriginVideoPath);
                mPreviewVideoPlayer.start();
                sendUpdateProgressMsg();
                getUI().playPreview();
                getUI().setShowCountDownCircle(true);
            }
        } catch (Exception e) {
        }
    }

    public void doRecordAgain() {
        AppLogger.debug(TAG, "doRecordAgain");
        // Discards the take: progress, completion and state are reset, the music will reload, the
        // record video rewinds and the recorded clips are deleted.
        mLrcProgress = 0;
        isRecordCompleted = false;
        mCurrentMixingState = MixingState.Idle;
        mAudioBgMusicForRecordPlayer.setTag(null);
        if (mPreviewVideoPlayer.isPlaying()) {
            mPreviewVideoPlayer.stopPlay();
        }
        if (mAudioBgMusicForRecordPlayer.isPlaying()) {
            mAudioBgMusicForRecordPlayer.stopPlay();
        }
        mRecordVideoPlayer.seekTo(0);
        AudioRecordManager.getInstance().deleteRecordFiles();
        getUI().recordAgain(mMediaDuration);
        getUI().showOpenBgMusic(mPlayBgMusicWhenRecord);
        getUI().setShowCountDownCircle(false);
    }

    public void doRecordListening() {
        AppLogger.debug(TAG, "doRecordListening");
        if (mRecordVideoPlayer.isPlaying()) {
            mRecordVideoPlayer.pause();
        }
        if (mAudioBgMusicForRecordPlayer.isPlaying()) {
            mAudioBgMusicForRecordPlayer.pause();
        }
        if (mPreviewVideoPlayer.isPlaying()) {
            mPreviewVideoPlayer.stopPlay();
        }
        // Acts as a toggle: a second call during listen-back stops both audio players and returns
        // to Idle.
        if (mCurrentMixingState == MixingState.RecordListening) {
            mCurrentMixingState = MixingState.Idle;
            getUI().updateTitleProgress(mMediaDuration, mLrcProgress);
            mAudioRecordPlayer.stopPlay();
            mAudioMusicPlayer.stopPlay();
            getUI().stopRecordListen();
            AppLogger.debug(TAG, "\u505c\u6b62\u8bd5\u542c");
        } else {
            try {
                mCurrentMixingState = MixingState.RecordListening;
                if (AudioRecordManager.getInstance().hasRecordFile()) {
                    List<String> recordTmpFile = AudioRecordManager.getInstance().getRecordFiles();
                    // One clip plays directly; several are first concatenated on the mixing
                    // thread, which then posts PLAY_RECORD_AUDIO.
                    if (recordTmpFile.size() == 1) {
                        String recordPath = recordTmpFile.get(0);
                        playRecordAudio(recordPath);
                        AppLogger.debug(TAG, "record path:" + recordPath);
                    } else if (recordTmpFile.size() > 1) {
                        AppLogger.debug(TAG, "record size > 1");
                        mMixingHandler.sendEmptyMessage(MERGE_ALL_AUDIO);
                    }
                } else {
                    ToastUtil.show(AppContext.getInstance().getString(R.string.toast_screen_record_file_not_exits));
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "e:", e);
            }
        }
    }

    private void playRecordAudio(String path) {
        AppLogger.debug(TAG, "playRecordAudio");
        try {
            // Music and voice start from their prepared listeners while the muted video starts
            // here, so all three play together; the voice's end finishes listen-back.
            mAudioMusicPlayer.setVideoPath(mBgMusicPath, 5);
            mAudioRecordPlayer.setVideoPath(path, 5);
            mPreviewVideoPlayer.setVideoPath(mMuteVideoPath, 3);
            mPreviewVideoPlayer.setRender(2);
            mPreviewVideoPlayer.setTag(mMuteVideoPath);
            mPreviewVideoPlayer.start();
            getUI().recordListen();
            sendUpdateProgressMsg();
        } catch (Exception e) {
        }
    }

    /**
     * 录制
     */
    public void doRecord() {
        AppLogger.debug(TAG, "doRecord");
        // Ignored during the countdown so a second tap cannot start another.
        if (isCountDownAnim) {
            return;
        }
        if (mPreviewVideoPlayer.isPlaying()) {
            mPreviewVideoPlayer.stopPlay();
        }
        if (mAudioBgMusicForRecordPlayer.isPlaying()) {
            mAudioBgMusicForRecordPlayer.pause();
        }
        // Acts as a toggle: while recording it pauses the video and stops the audio recording,
        // which leaves the clips on disk for a later resume.
        if (mCurrentMixingState == MixingState.Recording) {
            mCurrentMixingState = MixingState.Idle;
            mRecordVideoPlayer.pause();
            AudioRecordManager.getInstance().stopRecord();
            getUI().pauseRecord();
        } else {
            // Recording does not begin here: playForRecord starts the countdown, and the last
            // countdown message starts the audio recording and the video.
            if (PermissionUtil.checkRecordPermission(getContext(), AppContext.getInstance().getString(R.string.video_record_permisson_dialog_msg))) {
                playForRecord();
                getUI().startRecord();
            } else {
                ToastUtil.show(AppContext.getInstance().getString(R.string.video_record_permisson_dialog_msg));
            }
        }
    }

    private void playForRecord() {
        String lastVideoPath = (String) mRecordVideoPlayer.getTag();
        AppLogger.debug(TAG, "lastVideoPath:" + lastVideoPath);
        // The view's tag holds the last loaded path, so resuming keeps the current position
        // instead of reloading; a null tag forces a reload.
        if (!TextUtils.equals(lastVideoPath, mMuteVideoPath)) {
            mRecordVideoPlayer.setVideoPath(mMuteVideoPath, 3);
            mRecordVideoPlayer.setRender(2);
            mRecordVideoPlayer.setTag(mMuteVideoPath);
        }
        showCountDownAnim();
        sendUpdateProgressMsg();
    }

    @Override
    public void onUIDestory() {
        // Stops every player, clears both queues, quits the mixing thread, stops the recording and
        // deletes its clips, then unregisters the receiver. Any exception is swallowed so the
        // parent cleanup still runs.
        try {
            if (mRecordVideoPlayer != null) {
                mRecordVideoPlayer.stopPlay();
            }
            if (mPreviewVideoPlayer != null) {
                mPreviewVideoPlayer.stopPlay();
            }
            if (mAudioRecordPlayer != null) {
                mAudioRecordPlayer.stopPlay();
            }
            if (mAudioMusicPlayer != null) {
                mAudioMusicPlayer.stopPlay();
            }
            if (mAudioBgMusicForRecordPlayer != null) {
                mAudioBgMusicForRecordPlayer.stopPlay();
            }
            if (mMainHandler != null) {
                mMainHandler.removeCallbacksAndMessages(null);
            }
            if (mMixingHandler != null) {
                mMixingHandler.removeCallbacksAndMessages(null);
            }
            if (mMixingThread != null) {
                mMixingThread.quit();
            }
            AudioRecordManager.getInstance().stopRecord();
            AudioRecordManager.getInstance().deleteRecordFiles();
            NetworkStateReceiver.unregister(this);
        } catch (Throwable e) {
        }
        super.onUIDestory();
    }

    public void doComplete() {
        AppLogger.debug(TAG, "doComplete");
        if (isCountDownAnim) {
            return;
        }
        // The dialog depends on whether the video reached its end. Whatever is still running is
        // then stopped through its own toggle, which sets Idle, so at most one of the checks below
        // acts.
        if (isRecordCompleted) {
            getUI().showDubbingTitleDialog();
        } else {
            getUI().showRecordCompletePrompt();
        }
        if (mCurrentMixingState == MixingState.Recording) {
            doRecord();
        }
        if (mCurrentMixingState == MixingState.RecordListening) {
            doRecordListening();
        }
        if (mCurrentMixingState == MixingState.Previewing) {
            stopVideo();
        }
    }

    /**
     * Runs the whole merge on the mixing thread; see mergeVideoAndAudio.
     */
    public void executeMerge() {
        mMixingHandler.sendEmptyMessage(RECORD_COMPLETED);
    }

    private void sendUpdateProgressMsg() {
        // Keeps a single pending progress message, so repeated starts do not speed up the 500 ms
        // refresh.
        if (!mMainHandler.hasMessages(UPDATE_PROGRESS)) {
            mMainHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
        }
    }

    private void showCountDownAnim() {
        // Setting the flag before the first message blocks doRecord, doPreviewVideo and doComplete
        // until the countdown ends.
        isCountDownAnim = true;
        mMainHandler.sendEmptyMessage(SHOW_COUNT_DOWN_ANIM);
    }

    private boolean isUiDestroy() {
        return getUI() == null || getUI().isDestoryed();
    }

    public int getPlayerProgress() {
        // Listen-back and preview read the preview view directly; recording also stores its
        // position in mLrcProgress, and Idle returns the last stored value.
        if (mCurrentMixingState == MixingState.RecordListening || mCurrentMixingState == MixingState.Previewing) {
            return mPreviewVideoPlayer.getCurrentPosition();
        } else if (mCurrentMixingState == MixingState.Recording) {
            mLrcProgress = mRecordVideoPlayer.getCurrentPosition();
        }
        return mLrcProgress;
    }

    @Override
    public void onConnect(NetworkStatus.NetType type) {
    }

    @Override
    public void onDisConnect() {
        if (isUiDestroy()) return;
        // Losing the network before setup completes shows the re-download view; a toast is shown
        // in either case.
        if (!mDownloadCompleted) {
            getUI().showReDownload();
        }
        ToastUtil.show(AppContext.getInstance().getString(R.string.network_exception));
    }

    public void openInputMethod() {
        // Waits 100 ms, then toggles the soft keyboard; it does nothing if the context is gone by
        // then.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                InputMethodManager inputManager = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    public boolean isRecordCompleted() {
        return isRecordCompleted;
    }

    //合成上传失败
    private void mergeAndUploadVideoError(String err) {
        // Sends a log-center record of the failure whose reason is "300-" followed by the given
        // text, then hides the merge dialog and shows an error toast if the UI still exists.
        LogCenterManager.getInstance().report(LogCenterUtil.createLogData(startTimeUploadPia_logcenter, System.currentTimeMillis(), "2", "300-" + err, (DataLogcenterM) null));
        if (isUiDestroy()) return;
        getUI().hideMergeProgressDialog();
        showToast(R.string.dubbing_upload_error);
    }

    public void adjustVolume(float outVolume) {
        // Applies the same volume to both channels of the music played while recording; the player
        // must already exist, which it does after initAudioPlayer.
        mAudioBgMusicForRecordPlayer.setVolume(outVolume, outVolume);
    }

    public void onCallStateChanged(String state) {
        AppLogger.debug(TAG, "\u7535\u8bdd\u6765\u4e86, \u914d\u97f3\u5168\u90e8\u6682\u505c:" + state);
        // Ringing stops whatever is active and blocks a countdown from starting to record; only
        // the idle state clears the block, and other states leave it unchanged.
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            mPhoneCalling = true;
            stopVideo();
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            mPhoneCalling = false;
        }
    }

    public void headsetChanged(boolean plugged) {
        // Background music follows the headset: on when plugged, off when unplugged. The active
        // activity is stopped unless a countdown is running.
        if (plugged) {
            mPlayBgMusicWhenRecord  = true;
            mHeadsetPlugin = true;
        } else {
            mPlayBgMusicWhenRecord  = false;
            mHeadsetPlugin = false;
        }
        if (!isCountDownAnim) {
            stopVideo();
        }
    }

    private boolean isHeadsetOn() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // From API 23 it scans the output devices and returns true on the first one whose type
        // matches any of the four codes held in the local variables. Older releases ask
        // AudioManager directly for a wired or Bluetooth A2DP output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int type_wired_headset = 4;
            int type_or_headphones = 3;
            int type_usb_headset = 8;
            int type_usb_device = 7;
            AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < devices.length; i++) {
                AudioDeviceInfo device = devices[i];
                AppLogger.debug(TAG, "device type:" + device.getType());
                if (device.getType() == type_wired_headset
                        || device.getType() == type_or_headphones
                        || device.getType() == type_usb_headset
                        || device.getType() == type_usb_device) {
                    return true;
                }
            }
            return false;
        } else {
            return am.isWiredHeadsetOn() || am.isBluetoothA2dpOn();
        }
    }

}
