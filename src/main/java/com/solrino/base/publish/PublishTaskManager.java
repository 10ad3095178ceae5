package com.solrino.base.publish;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataTimelineList;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseTimeline;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.publish.data.PublishParams;
import com.solrino.base.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishes works one after the other: the file goes to the object storage, then the work is
 * posted with its text and tags. The listener hears how the current one goes.
 */
public final class PublishTaskManager {

    public static final int TYPE_AUDIO = 10;
    private static final int UPLOAD_TYPE_AUDIO = 5;
    private static final int ERROR_UNSUPPORTED = -1;
    private static final int ERROR_UPLOAD = -2;

    private static final PublishTaskManager INSTANCE = new PublishTaskManager();

    private final List<PublishParams> tasks = new ArrayList<>();
    private UploadProgressListener listener;
    private float progress;

    private PublishTaskManager() {
    }

    public static PublishTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(PublishParams params) {
        tasks.add(params);
        if (tasks.size() == 1) {
            start(params);
        }
    }

    public int getTaskCount() {
        return tasks.size();
    }

    public int getPublishingCount() {
        return tasks.size();
    }

    /** Progress of the current task, 0 to 100. */
    public float getProgress() {
        return progress;
    }

    /** Type of the current task (10 audio), 0 when none runs. */
    public int getMediaType() {
        return tasks.isEmpty() ? 0 : tasks.get(0).getType();
    }

    public int getPublishType() {
        return getMediaType();
    }

    public void setUploadListener(UploadProgressListener listener) {
        this.listener = listener;
    }

    public void setPublishListener(UploadProgressListener listener) {
        this.listener = listener;
    }

    /** The page listening is gone; the tasks go on. */
    public void release() {
        listener = null;
    }

    private void start(final PublishParams task) {
        progress = 0;
        if (listener != null) {
            listener.onStart(task.getType());
        }
        if (task.getType() != TYPE_AUDIO || task.getFilePath() == null) {
            finish(null, ERROR_UNSUPPORTED, "unsupported publish type " + task.getType());
            return;
        }
        NetworkManager.getInstance().requestUploadInfo(UPLOAD_TYPE_AUDIO, task.getRequestPage(),
                new ResponseCallback<ResponseUploadInfo>() {
                    @Override
                    public void completed(ResponseUploadInfo response) {
                        if (response.getData() == null) {
                            finish(null, ERROR_UPLOAD, "no upload info");
                        } else {
                            upload(task, response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        finish(null, ERROR_UPLOAD, String.valueOf(error.getMessage()));
                    }
                });
    }

    private void upload(final PublishParams task, DataUploadInfo info) {
        setProgress(10);
        long now = System.currentTimeMillis();
        final String fileName = DateUtils.formatDate(now) + File.separator
                + ServiceHub.getInstance().getAccountService().getUid() + "_" + now + ".mp3";
        new OssUploadClient(info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken(), true)
                .resumableUpload(info.getBucketName(), info.getFilePath() + File.separator + fileName,
                        task.getFilePath(), new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                            @Override
                            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                setProgress(90);
                                post(task, fileName);
                            }

                            @Override
                            public void onFailure(ResumableUploadRequest request, ClientException clientException,
                                                  ServiceException serviceException) {
                                finish(null, ERROR_UPLOAD, "upload failed");
                            }
                        });
    }

    private void post(PublishParams task, String fileName) {
        long activityId = PublishTagManager.getInstance().getGroupActivityId();
        NetworkManager.getInstance().addAudio(task.getRequestPage(), fileName, task.getDuration(), task.getFileSize(),
                task.getContent(), task.getTags(), activityId > 0 ? activityId : null,
                new ResponseCallback<ResponseTimeline>() {
                    @Override
                    public void completed(ResponseTimeline response) {
                        DataTimelineList list = response.getData();
                        setProgress(100);
                        finish(list == null || list.getData() == null || list.getData().isEmpty()
                                ? null : list.getData().get(0), 0, null);
                    }

                    @Override
                    public void failure(Throwable error) {
                        finish(null, ERROR_UPLOAD, String.valueOf(error.getMessage()));
                    }
                });
    }

    private void setProgress(float value) {
        progress = value;
        if (listener != null) {
            listener.onProgress(value);
        }
    }

    /** Ends the current task and starts the next one. */
    private void finish(TimelineItemResp item, int errorCode, String errorMsg) {
        if (!tasks.isEmpty()) {
            tasks.remove(0);
        }
        if (listener != null) {
            if (errorMsg == null) {
                listener.onSuccess(item);
            } else {
                listener.onError(errorCode, errorMsg);
            }
        }
        progress = 0;
        if (!tasks.isEmpty()) {
            start(tasks.get(0));
        }
    }
}
