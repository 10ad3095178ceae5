/*
 * build forwards to ReportEvent.create(Long, Long, String), so a null time becomes 0 and the
 * record is named request, with the current account's uid.
 */
package com.solrino.base.log;

import com.solrino.base.bean.data.DataLogcenterM;

/**
 * Log-center records, under the name some screens make them by.
 */
public final class StatEventBuilder {

    private StatEventBuilder() {
    }

    public static DataLogcenterM build(Long begin, Long end, String result) {
        return ReportEvent.create(begin, end, result);
    }
}
