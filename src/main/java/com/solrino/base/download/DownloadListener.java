/*
 * Callbacks keyed by the caller's file id; onDownloadId gives the system id on its own, without a
 * file id.
 */
package com.solrino.base.download;

/**
 * Told how a download by the system download manager goes, by the caller's file id.
 */
public interface DownloadListener {

    void onStart(String fileId);

    /** The system's id of the download, to remove or restart it later. */
    void onDownloadId(long downloadId);

    void onComplete(String fileId);

    void onFailed(String fileId);
}
