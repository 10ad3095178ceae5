/*
 * A stateless singleton whose report hands each record straight to EventTracker. Null is dropped
 * there, and anything else is saved as JSON on a background thread.
 */
package com.solrino.base.log;

import com.solrino.base.bean.data.DataLogcenterM;

/**
 * The log center under the name some screens report to; the records go to {@link EventTracker}.
 */
public final class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void report(DataLogcenterM record) {
        EventTracker.getInstance().report(record);
    }
}
