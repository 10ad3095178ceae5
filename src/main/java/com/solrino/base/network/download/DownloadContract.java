/*
 * Names the download table that DownloadManager2 writes through DownloadProvider: its content Uri,
 * its column names, and the raw status codes stored in the status column. Queries in
 * DownloadManager2 translate these codes to its own 1 to 16 values. A download runs from 190
 * through 192 to 200, or to 400 and above. 193 and 196 are the resumable stops.
 */
package com.solrino.base.network.download;

import android.net.Uri;

/**
 * The table of downloads kept by DownloadProvider: its address, columns and status codes.
 */
public final class DownloadContract {
    public static final String AUTHORITY = "com.solrino.kilanovel.provider.download";
    /** Sent when a download ends, well or not, with the row id in EXTRA_DOWNLOAD_ID. */
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.solrino.kilanovel.download.action.DOWNLOAD_COMPLETE";
    /**
     * Carries the download's row id as a long.
     */
    public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

    /** Status codes kept in the table. */
    public static final int STATUS_PENDING = 190;
    /**
     * Set by the worker just before the request is sent.
     */
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED = 193;
    /**
     * Written when a download limited to Wi-Fi finds no Wi-Fi. Queries report it as paused, and
     * resumeDownload accepts it.
     */
    public static final int STATUS_WAITING_FOR_WIFI = 196;
    public static final int STATUS_SUCCESS = 200;
    /**
     * The lowest failure code. transfer may store an HTTP code above it, such as 404, and queries
     * treat every code from 400 up as failed.
     */
    public static final int STATUS_FAILED = 400;

    private DownloadContract() {
    }

    public static final class Downloads {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

        public static final String ID = "_id";
        public static final String URI = "uri";
        public static final String TITLE = "title";
        public static final String MIME_TYPE = "mimetype";
        /**
         * The local file path the worker writes to. hint is given the same path.
         */
        public static final String DATA = "_data";
        public static final String HINT = "hint";
        /**
         * A file Uri, set only when a download succeeds.
         */
        public static final String LOCAL_URI = "local_uri";
        public static final String STATUS = "status";
        public static final String TOTAL_SIZE = "total_size";
        /**
         * Written about every 500 ms while bytes arrive, and set to the file's length on success.
         */
        public static final String BYTES_SO_FAR = "bytes_so_far";
        /**
         * Bytes per second over the last interval; it is reset to 0 once the download ends.
         */
        public static final String CURRENT_SPEED = "current_speed";
        public static final String REFERER = "referer";
        /**
         * 1 means mobile, 2 Wi-Fi only, 3 both. Only 2 makes the worker wait.
         */
        public static final String ALLOWED_NETWORK_TYPES = "allowed_network_types";
        public static final String VISIBILITY = "visibility";
        public static final String MEDIA_SCAN = "media_scan";
        public static final String EXTRA_DATA_ID = "extra_data_id";
        public static final String EXTRA_DATA_JSON = "extra_data_json";
        public static final String EXTRA_DATA_2 = "extra_data_2";
        /**
         * Holds the request's biz type, and Query.setFilterByType matches against it.
         */
        public static final String EXTRA_DATA_4 = "extra_data_4";

        /**
         * The projection of every DownloadManager2 query. StatusCursor finds the status column by
         * name, not by position.
         */
        public static final String[] ALL_COLUMNS = {ID, URI, TITLE, MIME_TYPE, DATA, HINT, LOCAL_URI, STATUS,
                TOTAL_SIZE, BYTES_SO_FAR, CURRENT_SPEED, REFERER, ALLOWED_NETWORK_TYPES, VISIBILITY, MEDIA_SCAN,
                EXTRA_DATA_ID, EXTRA_DATA_JSON, EXTRA_DATA_2, EXTRA_DATA_4};

        private Downloads() {
        }
    }
}
