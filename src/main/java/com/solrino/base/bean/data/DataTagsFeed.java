/*
 * Holds one page of a tag's feed: its items, the tag name, the participant total and an optional
 * online-user list, all exposed read-only. The nested Type enum names the two feed orders as fixed
 * integers.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataTagsFeed implements BaseData {
    /**
     * The order of a tag feed: hot first or newest first.
     */
    public enum Type {
        HOT(0),
        NEWEST(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Returns the number given to the constructor rather than ordinal(), so reordering the
         * constants still keeps HOT at 0 and NEWEST at 1.
         */
        public int intValue() {
            return value;
        }
    }

    /** One page of the tag's items. */
    private List<TimelineItemResp> data;
    /** How many users have taken part under the tag. */
    private long participantCount;
    private String tagName;
    /** Who of the group is online, sent when the request asks for it. */
    private DataOnlineUserListResp onlineUserResp;

    public List<TimelineItemResp> getData() {
        return data;
    }

    public long getParticipantCount() {
        return participantCount;
    }

    public String getTagName() {
        return tagName;
    }

    public DataOnlineUserListResp getOnlineUserResp() {
        return onlineUserResp;
    }
}
