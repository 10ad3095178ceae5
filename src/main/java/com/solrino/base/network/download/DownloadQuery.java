/*
 * Holds the status filter and sort clause for a download-table query; the builder runs no query
 * itself and exposes its values only to package code through its getters.
 */
package com.solrino.base.network.download;

/**
 * A query of the download table by status (1 pending, 2 running, 4 paused, 8 successful,
 * 16 failed), in order (1 ascending, 2 descending).
 */
public final class DownloadQuery {

    private DownloadQuery() {
    }

    public static class Builder {
        private int[] filterByStatus;
        private String orderBy;

        public Builder setFilterByStatus(int[] statuses) {
            this.filterByStatus = statuses;
            return this;
        }

        public Builder orderBy(String column, int direction) {
            // Any direction other than 2 sorts ascending: orderBy("status", 2) gives "status
            // DESC", and orderBy("status", 1) or 0 gives "status ASC". The column text is used
            // unchanged.
            this.orderBy = column + (direction == 2 ? " DESC" : " ASC");
            return this;
        }

        int[] getFilterByStatus() {
            return filterByStatus;
        }

        String getOrderBy() {
            return orderBy;
        }
    }
}
