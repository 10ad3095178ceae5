/*
 * A stateless singleton whose report passes each record unchanged to EventTracker, where null is
 * ignored and the rest is inserted off the main thread.
 */
package com.solrino.base.log;

import com.solrino.base.bean.data.DataLogcenterM;

/**
 * The log center under the name some screens report to; the records go to {@link EventTracker}.
 */
public final class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(DataLogcenterM record) {
        EventTracker.getInstance().report(record);
    }
}
