/*
 * Declares the log center store: records are saved one at a time and cleared all at once, and
 * report is saveLogCenter under another name.
 */
package com.solrino.base.app;

import com.solrino.base.bean.data.DataLogcenterM;

/**
 * The log center the app keeps; it registers its implementation in {@link ServiceHub}.
 */
public interface LogCenterApi {

    void clearLogCenter();

    void saveLogCenter(DataLogcenterM trackerEvent);

    default void report(DataLogcenterM record) {
        saveLogCenter(record);
    }
}
