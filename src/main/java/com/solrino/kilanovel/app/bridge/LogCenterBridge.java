/*
 * Backs LogCenterApi by forwarding clear and save calls to the EventTracker singleton, so every
 * caller works on one shared tracker.
 */
package com.solrino.kilanovel.app.bridge;

import com.solrino.base.app.LogCenterApi;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.log.EventTracker;

/**
 * LogCenterApi 日志中心适配器。
 */
public class LogCenterBridge implements LogCenterApi {

    @Override
    public void clearLogCenter() {
        EventTracker.getInstance().clear();
    }

    @Override
    public void saveLogCenter(DataLogcenterM trackerEvent) {
        EventTracker.getInstance().save(trackerEvent);
    }
}
