/*
 * A lighter group summary than DataGroup: id, name, pictures, content and member counts, the first
 * users, a leader flag, a theme colour, a description, one user and the join state. It is the
 * element type of the group lists in DataHomeGroupList, DataHomeFindHotGroup and
 * DataHomeMoreGroup. Everything is read-only except the join state.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGroupInfo implements BaseData {

    private int id;
    private String name;
    private String coverPicUrl;
    private int contentCount;
    private boolean leader;
    private List<DataLogin> userRespList;
    private int hotScore;
    private String iconUrl;
    private String recommendContent;
    private long memberCount;
    private String friendTitle;
    private UGCClassificationResp themeColor;
    private String desc;
    private DataLogin userResp;
    private int isJoin;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public int getContentCount() {
        return contentCount;
    }

    public boolean isLeader() {
        return leader;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public int getHotScore() {
        return hotScore;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public UGCClassificationResp getThemeColor() {
        return themeColor;
    }

    public String getDesc() {
        return desc;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    /**
     * True only for an isJoin of exactly 1. There is no int getter, so the raw value is visible
     * only through this test; setIsJoin(2), for example, makes it return false.
     */
    public boolean isJoin() {
        return isJoin == 1;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }
}
