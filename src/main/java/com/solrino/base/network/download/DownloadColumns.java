/*
 * PROJECTION is the very array ALL_COLUMNS refers to, so a change to one shows in the other.
 */
package com.solrino.base.network.download;

/**
 * The columns read from DownloadProvider.
 */
public final class DownloadColumns {
    public static final String[] PROJECTION = DownloadContract.Downloads.ALL_COLUMNS;

    private DownloadColumns() {
    }
}
