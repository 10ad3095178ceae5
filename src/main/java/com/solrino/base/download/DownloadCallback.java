/*
 * Gives DownloadCallback2 empty start and progress steps, routes onError to onFailure, and answers
 * the space check from the usable space under the storage root.
 */
package com.solrino.base.download;

import com.solrino.base.storage.PathConfig;

import java.io.File;

/**
 * A {@link DownloadCallback2} for callers that only want the end: a failure comes to onFailure,
 * and the free space is checked against the size.
 */
public abstract class DownloadCallback implements DownloadCallback2 {

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onError(int code, String message) {
        onFailure(code, message);
    }

    public void onFailure(int code, String message) {
    }

    @Override
    public boolean isStorageInsufficient(long total) {
        // E.g. 100 MB usable against a 150 MB total returns true, which stops the download.
        return new File(PathConfig.getRootPath()).getUsableSpace() < total;
    }
}
