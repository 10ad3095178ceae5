/*
 * A stateless static helper. build changes the record it is given and returns that same object,
 * not a copy, so reusing one record overwrites its earlier begin, end, type and result.
 */
package com.solrino.base.log;

import com.solrino.base.bean.data.DataLogcenterM;

/**
 * Fills a log-center record with a step's begin and end, its type and result; a new record when
 * none is given.
 */
public final class LogCenterBuilder {

    private LogCenterBuilder() {
    }

    public static DataLogcenterM build(long begin, long end, String type, String result, DataLogcenterM record) {
        DataLogcenterM log = record != null ? record : new DataLogcenterM();
        log.setTb(begin);
        log.setTe(end);
        log.setType(type);
        log.setResult(result);
        return log;
    }
}
