/*
 * Models one item of a search result list. It extends TimelineItemResp, so it carries the
 * inherited item type and timeline fields. Up to four payload objects sit on it: a keyin user with
 * rooms, a room lane, a user lane and a tag lane. The inherited getItemType is compared against
 * the Type codes 201 to 204 to tell which kind an item is. getAdapterItemType passes that code
 * straight to a multi-type list adapter. The type checks and the payload fields are independent
 * here: nothing in this class ties a code to a filled field.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import org.json.JSONObject;

public class DataSearchResult extends TimelineItemResp implements MultiItemType {

    /**
     * All four payload fields start as null, so a caller must null-check the one it reads even
     * after checking the item type.
     */
    private KeyinResp signetCardResp;
    private LaneRoomResp laneRoomResp;
    private LaneUserResp laneUserResp;
    private LaneTagResp laneTagResp;

    public KeyinResp getSignetCardResp() {
        return signetCardResp;
    }

    public void setSignetCardResp(KeyinResp signetCardResp) {
        this.signetCardResp = signetCardResp;
    }

    public LaneRoomResp getLaneRoomResp() {
        return laneRoomResp;
    }

    public void setLaneRoomResp(LaneRoomResp laneRoomResp) {
        this.laneRoomResp = laneRoomResp;
    }

    public LaneUserResp getLaneUserResp() {
        return laneUserResp;
    }

    public void setLaneUserResp(LaneUserResp laneUserResp) {
        this.laneUserResp = laneUserResp;
    }

    public LaneTagResp getLaneTagResp() {
        return laneTagResp;
    }

    public void setLaneTagResp(LaneTagResp laneTagResp) {
        this.laneTagResp = laneTagResp;
    }

    @Override
    public int getAdapterItemType() {
        return getItemType();
    }

    /**
     * Each check compares the inherited type with one constant. A type outside 201 to 204 makes
     * all four checks return false.
     */
    public boolean isItemTypeLaneLive() {
        return getItemType() == Type.LANE_LIVE;
    }

    public boolean isItemTypeLaneGroup() {
        return getItemType() == Type.LANE_GROUP;
    }

    public boolean isItemTypeLaneUser() {
        return getItemType() == Type.LANE_USER;
    }

    public boolean isItemTypeLaneKeyin() {
        return getItemType() == Type.KE_YIN_USER;
    }

    @Override
    public JSONObject getExtraExpData() {
        // Returns the inherited value as is; the override adds no behaviour.
        return super.getExtraExpData();
    }

    /**
     * Pairs one user, typed as DataLogin, with a list of that entry's live rooms.
     */
    public static class KeyinResp {
        private DataLogin userResp;
        private List<DataLiveRoomInfo> roomRespList;

        public DataLogin getUserResp() {
            return userResp;
        }

        public void setUserResp(DataLogin userResp) {
            this.userResp = userResp;
        }

        public List<DataLiveRoomInfo> getRoomRespList() {
            return roomRespList;
        }

        public void setRoomRespList(List<DataLiveRoomInfo> roomRespList) {
            this.roomRespList = roomRespList;
        }
    }

    /**
     * The lane holders keep count as a long next to their list, so count can differ from the
     * list's size. isMore is a separate flag set through setMore.
     */
    public static class LaneRoomResp {
        private List<DataLiveRoomInfo> roomRespList;
        private long count;
        private boolean isMore;

        public List<DataLiveRoomInfo> getRoomRespList() {
            return roomRespList;
        }

        public void setRoomRespList(List<DataLiveRoomInfo> roomRespList) {
            this.roomRespList = roomRespList;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }
    }

    public static class LaneUserResp {
        /**
         * Package-private rather than private, so classes in this package can also reach it
         * directly.
         */
        List<DataLogin> userRespList;
        private long count;
        private boolean isMore;

        public List<DataLogin> getUserRespList() {
            return userRespList;
        }

        public void setUserRespList(List<DataLogin> userRespList) {
            this.userRespList = userRespList;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }
    }

    /**
     * Same count and isMore pair as the other lanes, here with a list of DataGroup entries.
     */
    public static class LaneTagResp {
        private long count;
        private boolean isMore;
        private List<DataGroup> tagRespList;

        public List<DataGroup> getTagRespList() {
            return tagRespList;
        }

        public void setTagRespList(List<DataGroup> tagRespList) {
            this.tagRespList = tagRespList;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }
    }

    /**
     * The codes are package-private statics in a protected nested class, so only this package and
     * subclasses can compare against them by name.
     */
    protected static class Type implements ItemType {
        static final int KE_YIN_USER = 201;
        static final int LANE_USER = 202;
        static final int LANE_LIVE = 203;
        static final int LANE_GROUP = 204;
    }

}
