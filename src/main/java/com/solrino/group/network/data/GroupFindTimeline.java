package com.solrino.group.network.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * A content item of the find feed, shown under its group.
 */
public class GroupFindTimeline extends TimelineItemResp {
}
