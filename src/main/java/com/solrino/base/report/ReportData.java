/*
 * Only forwards its five arguments unchanged to ReportEvent.create, so records built here match
 * those built there.
 */
package com.solrino.base.report;

import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.log.ReportEvent;

/**
 * Log-center records, under the name some screens make them by.
 */
public final class ReportData {

    private ReportData() {
    }

    public static DataLogcenterM create(long begin, long end, String uid, String type, String result) {
        return ReportEvent.create(begin, end, uid, type, result);
    }
}
