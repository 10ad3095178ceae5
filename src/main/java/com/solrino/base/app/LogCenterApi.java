package com.solrino.base.app;

import com.solrino.base.bean.data.DataLogcenterM;

public interface LogCenterApi {

    void clearLogCenter();

    void saveLogCenter(DataLogcenterM trackerEvent);
}
