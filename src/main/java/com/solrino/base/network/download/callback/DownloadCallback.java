/*
 * Every method has a default, so a subclass overrides only the events it needs; with nothing
 * overridden, every download is accepted and progress, completion and errors are dropped.
 */
package com.solrino.base.network.download.callback;

/**
 * Progress of one file download, told on the downloading thread. The callers name the same
 * events in several ways, so each name falls back to the next: onStart to shouldDownload,
 * onCompleted to onComplete to onSuccess, onError to onFailed to onFailure.
 */
public abstract class DownloadCallback {

    /**
     * Told the size in bytes (-1 when unknown) before the body is read; false stops the download.
     */
    public boolean onStart(long total) {
        return shouldDownload(total);
    }

    public boolean shouldDownload(long total) {
        // By default any size is accepted, including -1.
        return true;
    }

    public void onProgress(long done, long total) {
    }

    public void onCompleted() {
        // A subclass that overrides onCompleted without calling super cuts the chain, so
        // onComplete and onSuccess are then never called.
        onComplete();
    }

    public void onComplete() {
        onSuccess();
    }

    public void onSuccess() {
    }

    public void onError(String error) {
        // Likewise, overriding onError without calling super means onFailed and onFailure are
        // never reached.
        onFailed(error);
    }

    public void onFailed(String error) {
        onFailure(error);
    }

    public void onFailure(String error) {
    }
}
