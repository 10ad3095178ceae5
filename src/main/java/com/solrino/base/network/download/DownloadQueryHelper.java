/*
 * Gives the provider's full column list a second name; QUERY_COLUMNS refers to the same array as
 * Downloads.ALL_COLUMNS.
 */
package com.solrino.base.network.download;

/**
 * The columns read from DownloadProvider, under the name the radio download layer uses.
 */
public final class DownloadQueryHelper {
    public static final String[] QUERY_COLUMNS = DownloadContract.Downloads.ALL_COLUMNS;

    private DownloadQueryHelper() {
    }
}
