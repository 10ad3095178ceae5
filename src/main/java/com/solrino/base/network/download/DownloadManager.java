/*
 * Passes single-file downloads, and cancels by url, straight to the FileDownloader singleton. It
 * also holds Query, the filter that DownloadManager2.query turns into a selection over the
 * download table. The two nested callback classes add no members to callback.DownloadCallback, so
 * either can be passed where that callback is expected.
 */
package com.solrino.base.network.download;

/**
 * Downloads of single files (FileDownloader under this name), and the query of the download
 * table that DownloadManager2 answers.
 */
public class DownloadManager {
    /**
     * Created eagerly when the class loads; getInstance always returns it.
     */
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void download(String url, String filePath,
            com.solrino.base.network.download.callback.DownloadCallback listener) {
        FileDownloader.getInstance().download(url, filePath, listener);
    }

    public void cancel(String url) {
        FileDownloader.getInstance().cancel(url);
    }

    public abstract static class DownloadListener
            extends com.solrino.base.network.download.callback.DownloadCallback {
    }

    public abstract static class DownloadCallback
            extends com.solrino.base.network.download.callback.DownloadCallback {
    }

    /**
     * Which rows of the download table to read: by content type (extra_data_4), finished ones
     * only, in which order (1 ascending, 2 descending).
     */
    public static class Query {
        /**
         * A null or empty array means every type. Each value is compared as text with
         * extra_data_4.
         */
        private int[] filterByType;
        /**
         * When true, only rows whose stored status is 200 are read.
         */
        private boolean finishedOnly;
        /**
         * When null, the provider's default order is used.
         */
        private String orderBy;

        public Query setFilterByType(int[] types) {
            this.filterByType = types;
            return this;
        }

        /** Every row is visible to the app, so there are no flags to filter by. */
        public Query setFilterFlags(int flags) {
            return this;
        }

        public Query setFinishedOnly(boolean finishedOnly) {
            this.finishedOnly = finishedOnly;
            return this;
        }

        /** Removed downloads lose their row at once, so none is ever included. */
        public Query setIncludeDeleted(boolean includeDeleted) {
            return this;
        }

        public Query orderBy(String column, int direction) {
            // Any direction other than 2 sorts ascending. For example, orderBy("_id", 2) gives
            // "_id DESC", while orderBy("_id", 0) gives "_id ASC". The column name is used as
            // given.
            this.orderBy = column + (direction == 2 ? " DESC" : " ASC");
            return this;
        }

        int[] getFilterByType() {
            return filterByType;
        }

        boolean isFinishedOnly() {
            return finishedOnly;
        }

        String getOrderBy() {
            return orderBy;
        }
    }
}
