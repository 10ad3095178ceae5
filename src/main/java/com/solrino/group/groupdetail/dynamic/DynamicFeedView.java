/*
 * Screen contract for the dynamic-feed presenter: live-room display, list replacement and append,
 * footer visibility, and source and group ids used in analytics.
 */
package com.solrino.group.groupdetail.dynamic;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface DynamicFeedView extends BaseListView {

    void showLiving(DataDynamicFeedFlow flow);

    void showDynamic(List<TimelineItemResp> items);

    void appendDynamic(List<TimelineItemResp> items);

    void setFooterVisible(boolean visible);

    long getSourceType();

    long getLiveSourceId();
    int getGroupId();
}
