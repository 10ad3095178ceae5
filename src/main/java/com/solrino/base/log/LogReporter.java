/*
 * A stateless singleton; report hands the record straight to EventTracker, which ignores null and
 * stores the rest as JSON off the main thread.
 */
package com.solrino.base.log;

import com.solrino.base.bean.data.DataLogcenterM;

/** Sends log-center records; the same as {@link EventTracker}. */
public final class LogReporter {

    private static final LogReporter INSTANCE = new LogReporter();

    private LogReporter() {
    }

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public void report(DataLogcenterM record) {
        EventTracker.getInstance().report(record);
    }
}
