/*
 * Builds an advert-click record by passing the click time and advert id to
 * ReportEvent.createAdvClick.
 */
package com.solrino.base.report;

import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.log.ReportEvent;

/**
 * The log-center record of a click on an advert.
 */
public final class AdvReportEvent {

    private AdvReportEvent() {
    }

    public static DataLogcenterM create(long time, long advId) {
        return ReportEvent.createAdvClick(time, advId);
    }
}
