/*
 * Holds the upload settings as plain fields with defaults.
 */
package com.solrino.analytics;

/**
 * How analytics events are sent: one at a time (mode 1) or in batches (mode 2) of batchSize.
 */
public class AnalyticsConfig {

    /**
     * Defaults to 1, sending each event on its own; the setter takes any int as given.
     */
    private int uploadMode = 1;
    private int batchSize = 20;

    public int getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public int getBatchSize() {
        return batchSize;
    }
}
