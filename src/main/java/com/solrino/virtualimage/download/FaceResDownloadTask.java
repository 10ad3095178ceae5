/*
 * Extends MultiDownloadTask through its two hooks. After each task, face tasks are sorted into two
 * lists by unzip status, and the listener hears of each unzip failure. After all tasks, both lists
 * are reported once. Tasks of other types go into neither list.
 */
package com.solrino.virtualimage.download;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads face resources, each unpacked by its task once downloaded, and tells which were
 * unpacked and which failed.
 */
public class FaceResDownloadTask extends MultiDownloadTask {

    private final ArrayList<SingleFaceResDownloadTask> unzipSuccess = new ArrayList<>();
    private final ArrayList<SingleFaceResDownloadTask> unzipFail = new ArrayList<>();

    public FaceResDownloadTask(FaceResLoadListener listener, SingleFaceResDownloadTask task) {
        super(listener, task);
    }

    public FaceResDownloadTask(FaceResLoadListener listener, List<SingleDownloadTask> tasks) {
        super(listener, tasks);
    }

    @Override
    protected void onTaskFinished(SingleDownloadTask task) {
        if (!(task instanceof SingleFaceResDownloadTask)) {
            return;
        }
        SingleFaceResDownloadTask faceTask = (SingleFaceResDownloadTask) task;
        // onTaskFinished runs for failed downloads too, so such a task counts as a failure unless
        // its status says the unzip succeeded.
        if (faceTask.getUnzipStatus() == SingleFaceResDownloadTask.STATUS_UNZIP_SUCCESS) {
            unzipSuccess.add(faceTask);
        } else {
            unzipFail.add(faceTask);
            // listener is the parent's main-thread proxy, so this call is posted and not run here.
            if (listener != null) {
                listener.onSingleTaskUnzipFail(faceTask, faceTask.getUnzipErrorMsg());
            }
        }
    }

    @Override
    protected void onAllFinished() {
        if (listener != null) {
            // Posted after the parent's download totals through the same handler, so the listener
            // always gets the download totals before the unzip totals.
            listener.onTotalTaskUnzipResult(unzipSuccess, unzipFail);
        }
    }
}
