package com.solrino.base.download;

import android.os.Environment;

/**
 * Told how a download of {@link CommonDownloadManager} goes. The manager calls onStart,
 * onProgress, onSuccess or onError; the other names hand on from those, so a caller overrides
 * whichever it uses: onSuccess goes to onDownloadComplete, onError to onFailure and then to
 * onDownloadFailed, and both end in onFinish.
 */
public abstract class DownloadCallback2 {

    public void onStart() {
    }

    public void onProgress(long current, long total) {
    }

    public void onSuccess(String url, String path) {
        onDownloadComplete(url, path);
        onFinish();
    }

    public void onDownloadComplete(String url, String path) {
    }

    public void onError(int code, String message) {
        onFailure(code, message);
    }

    public void onFailure(int code, String message) {
        onDownloadFailed(code, message);
        onFinish();
    }

    public void onDownloadFailed(int code, String message) {
    }

    /** After success or failure. */
    public void onFinish() {
    }

    /** True when the device has less free space than the download's size, which stops it. */
    public boolean isStorageInsufficient(long total) {
        boolean external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        long free = (external ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory())
                .getUsableSpace();
        return total > 0 && free < total;
    }

    /** A hook some callers override; {@link CommonDownloadManager} does not ask it. */
    public boolean onBeforeStart(long tag) {
        return false;
    }

    /** A hook some callers override; {@link CommonDownloadManager} does not ask it. */
    public boolean onSpeed(long speed) {
        return false;
    }
}
