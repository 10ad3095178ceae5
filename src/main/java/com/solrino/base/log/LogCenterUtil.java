/*
 * A static pass-through: createLogData hands its arguments unchanged to LogCenterBuilder.build, so
 * a given record is filled in, and a null one is replaced by a new record.
 */
package com.solrino.base.log;

import com.solrino.base.bean.data.DataLogcenterM;

/**
 * Log-center records, under the name some screens make them by.
 */
public final class LogCenterUtil {

    private LogCenterUtil() {
    }

    public static DataLogcenterM createLogData(long begin, long end, String type, String result, DataLogcenterM record) {
        return LogCenterBuilder.build(begin, end, type, result, record);
    }
}
