/*
 * Keeps a first-in, first-out queue of publish tasks and runs only the head. start asks the server
 * for upload credentials, the files go to OSS through resumable uploads, and the matching add
 * request posts the work. Audio goes through upload and post, while pictures and video go through
 * uploadFiles and then postImages or postVideo. Each path ends in finish, which removes the head,
 * tells the listeners and starts the next task. tasks and taskListeners are parallel lists, and
 * progress and results reach listeners through a main-thread Handler.
 */
package com.solrino.base.publish;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataTimelineList;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.data.ImgTxtBody;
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
 * Publishes works one after the other: the files go to the object storage, then the work is
 * posted with its text and tags (audio to audio/add, pictures to imgtxt/add, a video to
 * small/video/add). The listener, and the one given with the task, hear how the current one goes,
 * on the main thread.
 */
public final class PublishTaskManager {

    /**
     * Task types carried by PublishParams; any other type fails at once in start with
     * ERROR_UNSUPPORTED.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 9;
    public static final int TYPE_AUDIO = 10;
    /**
     * Kinds of upload credentials asked of the server, separate from the task types above.
     */
    private static final int UPLOAD_TYPE_IMAGE = 1;
    private static final int UPLOAD_TYPE_VIDEO = 4;
    private static final int UPLOAD_TYPE_AUDIO = 5;
    /**
     * Codes passed to onError; a successful finish uses code 0 with a null message.
     */
    private static final int ERROR_UNSUPPORTED = -1;
    private static final int ERROR_UPLOAD = -2;

    private static final PublishTaskManager INSTANCE = new PublishTaskManager();

    /**
     * Parallel to taskListeners: index 0 of both is the task running now, and the two lists are
     * always added to and removed from together.
     */
    private final List<PublishParams> tasks = new ArrayList<>();
    private final List<UploadProgressListener> taskListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Page-wide listener that hears every task; replacing it or calling release does not stop the
     * queue.
     */
    private UploadProgressListener listener;
    /**
     * Last percent posted for the head task, reset to 0 when a task starts or ends.
     */
    private float progress;

    private PublishTaskManager() {
    }

    public static PublishTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(PublishParams params) {
        addTask(params, null);
    }

    /** Queues the work; taskListener, when given, hears how this one goes besides the listener. */
    public void addTask(PublishParams params, UploadProgressListener taskListener) {
        tasks.add(params);
        taskListeners.add(taskListener);
        // Only a task added to an empty queue starts here. For example, adding A and then B starts
        // A at once, and B starts when A's finish runs.
        if (tasks.size() == 1) {
            start(params);
        }
    }

    public int getTaskCount() {
        return tasks.size();
    }

    public int getPublishingCount() {
        // Same count as getTaskCount(): the running task plus every waiting one.
        return tasks.size();
    }

    /** The works of that type waiting or being published. */
    public int getTaskCount(int type) {
        int count = 0;
        for (PublishParams task : tasks) {
            if (task.getType() == type) {
                count++;
            }
        }
        return count;
    }

    /** Progress of the current task, 0 to 100. */
    public float getProgress() {
        return progress;
    }

    /** Type of the current task (10 audio), 0 when none runs. */
    public int getMediaType() {
        // The head of the queue is the task that is running now.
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
        // Only the page listener is dropped; listeners passed to addTask stay until their own task
        // ends.
        listener = null;
    }

    private void start(final PublishParams task) {
        progress = 0;
        // onStart is called directly on the calling thread, unlike progress and results, which go
        // through mainHandler.
        for (UploadProgressListener each : listeners()) {
            each.onStart(task.getType());
        }
        final int uploadType;
        // The type must match and its files must be present. A picture task with null or empty
        // imagePaths, or an audio or video task without filePath, ends as unsupported before any
        // network call.
        if (task.getType() == TYPE_AUDIO && task.getFilePath() != null) {
            uploadType = UPLOAD_TYPE_AUDIO;
        } else if (task.getType() == TYPE_IMAGE && task.getImagePaths() != null && !task.getImagePaths().isEmpty()) {
            uploadType = UPLOAD_TYPE_IMAGE;
        } else if (task.getType() == TYPE_VIDEO && task.getFilePath() != null) {
            uploadType = UPLOAD_TYPE_VIDEO;
        } else {
            // finish removes this task and starts the next one, so an unusable task does not block
            // the queue.
            finish(null, ERROR_UNSUPPORTED, "unsupported publish type " + task.getType());
            return;
        }
        NetworkManager.getInstance().requestUploadInfo(uploadType, task.getRequestPage(),
                new ResponseCallback<ResponseUploadInfo>() {
                    @Override
                    public void completed(ResponseUploadInfo response) {
                        // Without credentials nothing can be uploaded, so the task ends with
                        // ERROR_UPLOAD.
                        if (response.getData() == null) {
                            finish(null, ERROR_UPLOAD, "no upload info");
                        } else if (uploadType == UPLOAD_TYPE_AUDIO) {
                            upload(task, response.getData());
                        } else {
                            // The empty key list is where the recursion starts: uploadFiles
                            // uploads files.get(keys.size()) until the two sizes match.
                            uploadFiles(task, response.getData(), filesOf(task), new ArrayList<String>());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        // String.valueOf turns a null message into "null", so errorMsg stays
                        // non-null and finish reports an error, not a success.
                        finish(null, ERROR_UPLOAD, String.valueOf(error.getMessage()));
                    }
                });
    }

    /** The files a picture or video post uploads: the pictures, or the video and then its own cover. */
    private static List<String> filesOf(PublishParams task) {
        // For pictures, the task's own list is returned and read while the uploads run.
        if (task.getType() == TYPE_IMAGE) {
            return task.getImagePaths();
        }
        List<String> files = new ArrayList<>();
        files.add(task.getFilePath());
        // The cover is added only when it is a separate file that exists, so postVideo gets one
        // key without a cover and two keys with one.
        if (task.getCoverPath() != null && !task.getCoverPath().equals(task.getFilePath())
                && new File(task.getCoverPath()).exists()) {
            files.add(task.getCoverPath());
        }
        return files;
    }

    /** Uploads the files one after the other, then posts the work with their storage keys. */
    private void uploadFiles(final PublishParams task, final DataUploadInfo info, final List<String> files,
                             final List<String> keys) {
        // Base case: every file has a key, so the post request goes out with progress at 90.
        if (keys.size() == files.size()) {
            setProgress(90);
            if (task.getType() == TYPE_IMAGE) {
                postImages(task, files, keys);
            } else {
                postVideo(task, keys);
            }
            return;
        }
        // keys.size() is the index of the next file, because one key is added per finished upload,
        // in order.
        String path = files.get(keys.size());
        String name = new File(path).getName();
        // The key is the server folder, the uid and the current time, followed by the source
        // file's extension from its last dot. For example, clip.mp4 becomes folder/uid_millis.mp4.
        // A name without a dot gives substring(0), which is the whole name.
        final String key = info.getFilePath() + File.separator + ServiceHub.getInstance().getAccountService().getUid()
                + "_" + System.currentTimeMillis() + name.substring(Math.max(0, name.lastIndexOf('.')));
        // A new client is built for each file, each from the same temporary credentials.
        new OssUploadClient(info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken())
                .resumableUpload(info.getBucketName(), key, path,
                        new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                            @Override
                            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                keys.add(key);
                                // Worked example: with 4 pictures, progress reaches 30, 50, 70 and
                                // 90 after the first to the fourth file.
                                setProgress(10 + 80f * keys.size() / files.size());
                                // Recurses from the upload callback, so the next file starts only
                                // after this one succeeds.
                                uploadFiles(task, info, files, keys);
                            }

                            @Override
                            public void onFailure(ResumableUploadRequest request, ClientException clientException,
                                                  ServiceException serviceException) {
                                // One failed file ends the whole task; keys already uploaded are
                                // not posted.
                                finish(null, ERROR_UPLOAD, "upload failed");
                            }
                        });
    }

    private void postImages(PublishParams task, List<String> files, List<String> keys) {
        List<ImgInfo> images = new ArrayList<>();
        // keys and files line up by index because keys were added in file order.
        for (int i = 0; i < keys.size(); i++) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Reads only the image bounds, not the pixels; a file that cannot be decoded leaves
            // -1, which max turns into 0.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(files.get(i), size);
            images.add(new ImgInfo(keys.get(i), Math.max(size.outWidth, 0), Math.max(size.outHeight, 0)));
        }
        NetworkManager.getInstance().addImgTxt(task.getRequestPage(), new ImgTxtBody(task.getContent(),
                task.getTags(), images, activityIdOf(task)), postCallback());
    }

    private void postVideo(PublishParams task, List<String> keys) {
        // The first key is the video and the second, when present, its cover; an animeId of 0 or
        // less is sent as null.
        NetworkManager.getInstance().addVideo(task.getRequestPage(), keys.get(0), keys.size() > 1 ? keys.get(1) : null,
                task.getFileSize(), task.getTitle(), task.getContent(), task.getTags(),
                task.getAnimeId() > 0 ? task.getAnimeId() : null, task.isOriginVideo(), task.isSync(),
                task.getFromWhere(), activityIdOf(task), postCallback());
    }

    private static Long activityIdOf(PublishParams task) {
        // The task's own activity id wins; otherwise the one PublishTagManager holds is used. For
        // example, task 0 and manager 42 give 42, and a result of 0 or less is sent as null.
        long activityId = task.getGroupActivityId() > 0 ? task.getGroupActivityId()
                : PublishTagManager.getInstance().getGroupActivityId();
        return activityId > 0 ? activityId : null;
    }

    private ResponseCallback<ResponseTimeline> postCallback() {
        return new ResponseCallback<ResponseTimeline>() {
            @Override
            public void completed(ResponseTimeline response) {
                DataTimelineList list = response.getData();
                setProgress(100);
                // Success passes the first item of the returned list, or null when the response
                // has none; the null message tells finish that the task succeeded.
                finish(list == null || list.getData() == null || list.getData().isEmpty()
                        ? null : list.getData().get(0), 0, null);
            }

            @Override
            public void failure(Throwable error) {
                // Any failure of the post request ends the task with ERROR_UPLOAD.
                finish(null, ERROR_UPLOAD, String.valueOf(error.getMessage()));
            }
        };
    }

    /** The page listening and the listener of the current task. */
    private List<UploadProgressListener> listeners() {
        // Built fresh on each call, so finish can capture whom to tell before the head task's
        // listener is removed.
        List<UploadProgressListener> all = new ArrayList<>();
        if (listener != null) {
            all.add(listener);
        }
        // taskListeners holds null for tasks added without their own listener, hence the null
        // check.
        if (!taskListeners.isEmpty() && taskListeners.get(0) != null) {
            all.add(taskListeners.get(0));
        }
        return all;
    }

    private void upload(final PublishParams task, DataUploadInfo info) {
        setProgress(10);
        long now = System.currentTimeMillis();
        // The audio name is a dated folder plus the uid and time, and it always ends in .mp3
        // whatever the source file is. The same fileName, without the server folder in front, goes
        // to the post request.
        final String fileName = DateUtils.formatDate(now) + File.separator
                + ServiceHub.getInstance().getAccountService().getUid() + "_" + now + ".mp3";
        new OssUploadClient(info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken(), true)
                .resumableUpload(info.getBucketName(), info.getFilePath() + File.separator + fileName,
                        task.getFilePath(), new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                            @Override
                            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                // Audio jumps from 10 straight to 90 because it is a single file
                                // with no per-file steps.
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
        NetworkManager.getInstance().addAudio(task.getRequestPage(), fileName, task.getDuration(), task.getFileSize(),
                task.getContent(), task.getTags(), activityIdOf(task), postCallback());
    }

    private void setProgress(final float value) {
        // Posted to the main thread, so listeners may touch views; the value is stored there too,
        // in the order the posts were made.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progress = value;
                for (UploadProgressListener each : listeners()) {
                    each.onProgress(value);
                }
            }
        });
    }

    /** Ends the current task and starts the next one. */
    private void finish(final TimelineItemResp item, final int errorCode, final String errorMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Captured before the removal below; otherwise the finished task's own listener
                // would be dropped and the next task's listener told instead.
                List<UploadProgressListener> told = listeners();
                // Removing from both lists together keeps them aligned; the check skips the
                // removal when the queue is empty.
                if (!tasks.isEmpty()) {
                    tasks.remove(0);
                    taskListeners.remove(0);
                }
                for (UploadProgressListener each : told) {
                    // A null message means success, whatever errorCode holds.
                    if (errorMsg == null) {
                        each.onSuccess(item);
                    } else {
                        each.onError(errorCode, errorMsg);
                    }
                }
                progress = 0;
                if (!tasks.isEmpty()) {
                    // The next task starts here on the main thread, which keeps tasks running one
                    // at a time.
                    start(tasks.get(0));
                }
            }
        });
    }
}
