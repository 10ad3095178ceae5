/*
 * Covers two phases: needDownload and singleTaskNeedDownload report a check, and the rest report a
 * download run. In a run, each task brings a complete or fail call, then possibly an unzip fail.
 * Progress comes as running totals, and the run ends with the download totals.
 */
package com.solrino.virtualimage.download;

import com.solrino.base.bean.data.DataKFaceRes;

import java.util.ArrayList;

/**
 * What the checks and downloads of face resources tell: whether something must be downloaded,
 * then how each download and its unpacking went. Calls that follow a download come on the main thread.
 */
public interface FaceResLoadListener {

    void needDownload(boolean needDownload, boolean hasUpdate);

    void singleTaskNeedDownload(long resId, DataKFaceRes res, boolean needDownload);

    void onError(Throwable throwable);

    void onSingleTaskDownloadComplete(SingleDownloadTask task);

    void onSingleTaskDownloadFail(SingleDownloadTask task, String msg);

    void onSingleTaskUnzipFail(SingleFaceResDownloadTask task, String msg);

    /**
     * currentBytes is the finished tasks' sizes plus the bytes read by the running task.
     * totalBytes grows as each task starts, so it reaches its final value only once the last task
     * has started.
     */
    void onTotalTaskProgressChanged(long currentBytes, long totalBytes);

    void onTotalTaskDownloadComplete(ArrayList<SingleDownloadTask> successTasks, ArrayList<SingleDownloadTask> failTasks);

    void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> successTasks, ArrayList<SingleFaceResDownloadTask> failTasks);
}
