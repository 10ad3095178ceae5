/*
 * Drives the add-video screen: the user picks a local file or one of their own productions, or
 * types an outside link, and the choice is sent to the room through addRoomShareMedia. mode says
 * which picker is open and loads only that picker's data. state records which kind of item is
 * chosen, and the presenter keeps at most one of the local video or production picks.
 * refreshAddButton recomputes the add button from state, pick and link text after each change. A
 * local file is first uploaded to OSS with credentials the server issues, and its resulting URL
 * then goes through the same add step.
 */
package com.solrino.room.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.response.ResponseMyProductions;
import com.solrino.base.bean.response.ResponseRoomPicAndVideo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.cache.video.LocalVideoLoader;
import com.solrino.base.cache.video.UploadVideoListener;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.R;
import com.solrino.room.manager.PicAndVideoManager;

import java.io.File;
import java.util.List;

/**
 * 直播间添加视频：本地视频上传、我的配音作品或外链，三选一后加入直播间的展示列表。
 * 模式 1 选择来源，2 本地视频，4 配音作品；状态 3 选了本地视频，5 选了作品，6 填了外链。
 */
public class UploadVideoPresenter extends BasePresenter<UploadVideoView> implements UploadVideoListener {

    private static final String PAGE = "Android_LiveRoomUploadVideoActivity";
    /** 视频的上传类型 */
    private static final int UPLOAD_TYPE_VIDEO = 4;
    /** 展示列表里视频的媒体类型（图片为 4） */
    private static final int MEDIA_TYPE_VIDEO = 5;
    private static final int PAGE_SIZE = 30;

    /**
     * Moves OSS callback work and failure handling onto the main thread before the view or the
     * manager is touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once from the intent; 0 when the extra is absent.
     */
    private long roomId;
    private int mode = 1;
    /**
     * Starts at 0, which no branch accepts, so the add button starts disabled.
     */
    private int state;
    private DataLocalVideoInfo localVideo;
    private DataVideoTopicContent topicVideo;

    /**
     * Must run first, because it sets roomId and opens the source picker.
     */
    public void parseIntent(Intent intent) {
        if (intent != null) {
            roomId = intent.getLongExtra("roomId", 0);
        }
        switchMode(1);
    }

    public void switchMode(int mode) {
        this.mode = mode;
        // Each entry into mode 2 or 4 reloads that picker's list; other modes load nothing.
        if (mode == 2) {
            loadLocalVideos();
        } else if (mode == 4) {
            loadPiaVideos();
        }
        refreshAddButton();
    }

    public void changeState(int state) {
        this.state = state;
        // Choosing the link clears both stored picks, so a stale pick cannot be sent.
        if (state == 6) {
            localVideo = null;
            topicVideo = null;
        }
        getUI().onStateChanged(state);
        refreshAddButton();
    }

    /**
     * Unlike changeState, this does not tell the view about the new state.
     */
    public void resetState() {
        state = 0;
        localVideo = null;
        topicVideo = null;
        refreshAddButton();
    }

    public void onCloseClicked() {
        // Outside the source picker, closing steps back to it; from the picker itself it closes
        // the screen.
        if (mode != 1) {
            getUI().showSelectMode();
        } else {
            getUI().close();
        }
    }

    @Override
    public void onVideoSelected(DataLocalVideoInfo video) {
        localVideo = video;
        // A null pick keeps the state, but with localVideo null the add button turns off.
        if (video != null) {
            topicVideo = null;
            changeState(3);
        } else {
            refreshAddButton();
        }
    }

    @Override
    public void onVideoRejected(DataLocalVideoInfo video) {
        showToast(R.string.upload_video_too_large);
    }

    @Override
    public void onTopicVideoSelected(DataVideoTopicContent video) {
        topicVideo = video;
        if (video != null) {
            localVideo = null;
            changeState(5);
        } else {
            refreshAddButton();
        }
    }

    public void onAddVideoClicked() {
        // Each branch checks both the state and its matching pick, so a state left behind by a
        // cleared pick does nothing. For example, state 5 with a production of id 7 adds content
        // id 7 with no URL or link.
        if (state == 3 && localVideo != null) {
            uploadLocalVideo(localVideo.getPath());
        } else if (state == 5 && topicVideo != null) {
            addToRoom(null, null, topicVideo.getId());
        } else if (state == 6 && !TextUtils.isEmpty(getUI().getOutLinkText())) {
            addToRoom(null, getUI().getOutLinkText(), 0L);
        }
    }

    private void refreshAddButton() {
        // The link text is read from the view on every call, so the button follows whatever the
        // field holds at that moment.
        boolean enabled = (state == 3 && localVideo != null) || (state == 5 && topicVideo != null)
                || (state == 6 && !TextUtils.isEmpty(getUI().getOutLinkText()));
        getUI().setAddEnabled(enabled);
    }

    private void loadLocalVideos() {
        LocalVideoLoader loader = new LocalVideoLoader(getContext());
        loader.setLoadCallback(new LocalVideoLoader.LoadCallback() {
            @Override
            public void onVideosLoaded(List<DataLocalVideoInfo> videos) {
                // Results that arrive after the activity is gone are dropped.
                if (isActivityExist()) {
                    getUI().setLocalVideos(videos);
                }
            }
        });
        loader.start();
    }

    private void loadPiaVideos() {
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        // Only the first page of PAGE_SIZE productions is requested.
        NetworkManager.getInstance().getMyProductions(uid, 1, PAGE_SIZE, PAGE, new ResponseCallback<ResponseMyProductions>() {
            @Override
            public void completed(ResponseMyProductions response) {
                if (isActivityExist() && response != null && response.isSuccess() && response.getData() != null) {
                    getUI().setPiaVideos(response.getData().getData());
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    private void uploadLocalVideo(final String path) {
        // A null path, or a file that no longer exists, ends silently and leaves the button as it
        // was.
        if (path == null || !new File(path).exists()) {
            return;
        }
        // The button is turned off before the network call, so a second tap cannot start another
        // upload.
        getUI().setAddEnabled(false);
        NetworkManager.getInstance().requestUploadInfo(UPLOAD_TYPE_VIDEO, PAGE, new ResponseCallback<ResponseUploadInfo>() {
            @Override
            public void completed(ResponseUploadInfo response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    onUploadFailed();
                    return;
                }
                DataUploadInfo info = response.getData();
                // The object key is the server path, then the current millis and the file name.
                // For example, path v, time 123 and a.mp4 give v/123_a.mp4, so repeated uploads of
                // one file get distinct keys.
                final String key = info.getFilePath() + "/" + System.currentTimeMillis() + "_" + new File(path).getName();
                // The manager's uploading count is set to 1 here and reset to 0 on both success
                // and failure.
                PicAndVideoManager.getInstance().setUploadingVideoCount(1);
                new OssUploadClient(info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken())
                        .uploadFile(info.getBucketName(), key, path,
                                new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                                    @Override
                                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                PicAndVideoManager.getInstance().setUploadingVideoCount(0);
                                                // The uploaded file's URL is the account's pic base
                                                // URL followed by the same key.
                                                addToRoom(ServiceHub.getInstance().getAccountService().getPicBaseUrl() + key,
                                                        null, 0L);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(ResumableUploadRequest request, ClientException clientException,
                                                          ServiceException serviceException) {
                                        onUploadFailed();
                                    }
                                });
            }

            @Override
            public void failure(Throwable error) {
                onUploadFailed();
            }
        });
    }

    private void onUploadFailed() {
        // Posted to the main thread because the OSS failure callback also reaches it; the count is
        // reset even when the activity is gone.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PicAndVideoManager.getInstance().setUploadingVideoCount(0);
                if (isActivityExist()) {
                    showToast(R.string.upload_video_failed);
                    refreshAddButton();
                }
            }
        });
    }

    /**
     * 加入直播间的展示列表：上传的视频给地址，外链给链接，作品给 id
     */
    private void addToRoom(String url, String linkUrl, long contentId) {
        // A null url gives an empty array and a content id of 0 or less gives an empty id array,
        // so each source fills only its own argument. The media type is always 5.
        NetworkManager.getInstance().addRoomShareMedia(roomId, url == null ? new String[0] : new String[]{url},
                linkUrl, MEDIA_TYPE_VIDEO, contentId > 0 ? new long[]{contentId} : new long[0], PAGE,
                new ResponseCallback<ResponseRoomPicAndVideo>() {
                    @Override
                    public void completed(ResponseRoomPicAndVideo response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // On success, any returned item is added to the manager's display list and
                        // the screen closes; otherwise a failure toast is shown and the screen
                        // stays open.
                        if (response != null && response.isSuccess()) {
                            if (response.getData() != null) {
                                PicAndVideoManager.getInstance().addDisplayPic(response.getData());
                            }
                            getUI().close();
                        } else {
                            showToast(R.string.upload_video_failed);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            showToast(R.string.upload_video_failed);
                        }
                    }
                });
    }
}
