/*
 * Contract for a view that binds itself to one timeline item.
 */
package com.solrino.kilanovel.view.dynamic;

import com.solrino.base.bean.unitydata.TimelineItemResp;

public interface TimelineItemBindable {

    void setData(TimelineItemResp timelineItemResp);
}
