/*
 * Base for timeline card callbacks that, on every card action, reports a content-consume click
 * event tagged with the key from getCardKey() and the clicked card's data.
 */
package com.solrino.dynamic;

import android.view.View;

import com.solrino.analytics.AnalyticsEvent2;
import com.solrino.base.bean.unitydata.TimelineItemResp;

public abstract class AbstractTimelineClickListener implements TimelineCardCallback {

    /**
     * <p>卡片点击时上报内容消费点击事件.</p>
     */
    @Override
    public void onCardAction(View view, TimelineItemResp cardResp) {
        AnalyticsEvent2.report("contentconsume_click", getCardKey(), cardResp);

    }

}
