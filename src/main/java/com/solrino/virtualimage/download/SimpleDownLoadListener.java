/*
 * Gives every FaceResLoadListener method an empty body, so a subclass overrides only the events it
 * handles and the rest are dropped. Being abstract, it is used through a subclass; an anonymous
 * one that overrides nothing is a valid listener that ignores everything. When passed to
 * MultiDownloadTask, its calls are still posted to the main thread by the proxy there, empty or
 * not.
 */
package com.solrino.virtualimage.download;

import com.solrino.base.bean.data.DataKFaceRes;

import java.util.ArrayList;

/**
 * A {@link FaceResLoadListener} that ignores everything; callers override what they need.
 */
public abstract class SimpleDownLoadListener implements FaceResLoadListener {

    @Override
    public void needDownload(boolean needDownload, boolean hasUpdate) {
    }

    @Override
    public void singleTaskNeedDownload(long resId, DataKFaceRes res, boolean needDownload) {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onSingleTaskDownloadComplete(SingleDownloadTask task) {
    }

    @Override
    public void onSingleTaskDownloadFail(SingleDownloadTask task, String msg) {
    }

    @Override
    public void onSingleTaskUnzipFail(SingleFaceResDownloadTask task, String msg) {
    }

    @Override
    public void onTotalTaskProgressChanged(long currentBytes, long totalBytes) {
    }

    @Override
    public void onTotalTaskDownloadComplete(ArrayList<SingleDownloadTask> successTasks, ArrayList<SingleDownloadTask> failTasks) {
    }

    @Override
    public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> successTasks, ArrayList<SingleFaceResDownloadTask> failTasks) {
    }
}
