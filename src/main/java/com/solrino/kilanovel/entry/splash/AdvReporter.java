/*
 * Reports an ad's impressions and clicks to the ad system through the CommonService that
 * ServiceHub provides. A null ad is dropped before any report is sent, and reportAdvEvent is the
 * same as report.
 */
package com.solrino.kilanovel.entry.splash;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAdv;

/**
 * 把广告系统广告的展示、点击上报给广告系统，经 {@link com.solrino.base.app.CommonService#reportAdv}
 */
public class AdvReporter {

    private AdvReporter() {
    }

    /**
     * @param reportType  1 展示，3 点击
     * @param referenceId 广告位来源
     * @param destination 上报所在的页面
     */
    public static void report(DataAdv adv, int reportType, int referenceId, String destination) {
        if (adv == null) {
            return;
        }
        ServiceHub.getInstance().getCommonService().reportAdv(adv, reportType, referenceId, destination);
    }

    public static void reportAdvEvent(DataAdv adv, int reportType, int referenceId, String destination) {
        report(adv, reportType, referenceId, destination);
    }
}
