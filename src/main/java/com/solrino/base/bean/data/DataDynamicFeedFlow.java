/*
 * Holds one load of the dynamic feed: a list of live entries, a list of timeline items, a list of
 * top entries, and two strings. The two nested types are the element types of the first and third
 * lists. Each is its own BaseData and is read-only.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataDynamicFeedFlow implements BaseData {

    private List<LivingEntity> living;
    private List<TimelineItemResp> dynamic;
    private List<DynamicTop> dynamicTop;
    private String copywriter;
    private String searchText;

    public List<LivingEntity> getLiving() {
        return living;
    }

    public List<TimelineItemResp> getDynamic() {
        return dynamic;
    }

    public List<DynamicTop> getDynamicTop() {
        return dynamicTop;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * A top entry: a text, the id of a dynamic, an int biz type and a schema string.
     */
    public static class DynamicTop implements BaseData {

        private String desc;
        private long dynamicId;
        private int bizType;
        private String schema;

        public String getDesc() {
            return desc;
        }

        public long getDynamicId() {
            return dynamicId;
        }

        public int getBizType() {
            return bizType;
        }

        public String getSchema() {
            return schema;
        }
    }

    /**
     * A live entry pairing a user with a live room.
     */
    public static class LivingEntity implements BaseData {

        private DataLogin userResp;
        private DataLiveRoomInfo roomResp;

        public DataLogin getUserResp() {
            return userResp;
        }

        public DataLiveRoomInfo getRoomResp() {
            return roomResp;
        }
    }
}
