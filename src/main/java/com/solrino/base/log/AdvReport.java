/*
 * Only forwards to ReportEvent.createAdvClick, so the record is identical to that of the other
 * advert-click builders.
 */
package com.solrino.base.log;

import com.solrino.base.bean.data.DataLogcenterM;

/**
 * The log-center record of a click on an advert.
 */
public final class AdvReport {

    private AdvReport() {
    }

    public static DataLogcenterM create(long time, long advId) {
        return ReportEvent.createAdvClick(time, advId);
    }
}
