/*
 * Carries one change to a feed item from sender to receiver: the type code is always set, and data
 * is optional. Receivers read data back only as a list of timeline items.
 */
package com.solrino.video.event;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * The payload of a partial update of one black feed item: what changed (the type codes of
 * BlackFeedAdapter) and, for some types, the data that goes with it.
 */
public class VideoUpdateEvent {

    private final int type;
    private final Object data;

    public VideoUpdateEvent(int type) {
        this(type, null);
    }

    public VideoUpdateEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    @SuppressWarnings("unchecked")
    public List<TimelineItemResp> getTimelineList() {
        // Gives null whenever data is not a List, which includes events built with the
        // one-argument constructor. The cast is unchecked, so the element types are not verified
        // here.
        return data instanceof List ? (List<TimelineItemResp>) data : null;
    }
}
