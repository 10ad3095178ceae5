/*
 * A singleton whose report passes each record straight to EventTracker; it holds no queue or state
 * of its own.
 */
package com.solrino.base.report;

import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.log.EventTracker;

/**
 * Keeps the records of advert clicks; they go to {@link EventTracker}.
 */
public final class AdvReportManager {

    private static final AdvReportManager INSTANCE = new AdvReportManager();

    private AdvReportManager() {
    }

    public static AdvReportManager getInstance() {
        return INSTANCE;
    }

    public void report(DataLogcenterM record) {
        EventTracker.getInstance().report(record);
    }
}
