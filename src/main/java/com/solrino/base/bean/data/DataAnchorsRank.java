/*
 * One ranked anchor with profile text, score, rank change, top watchers and the linked user and
 * room records. The follow flag is the only field with a setter, so it is the only value changed
 * after loading.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataAnchorsRank implements BaseData {

    /**
     * The host id is a String here, unlike the long anchor ids elsewhere in these beans.
     */
    private String hostId;
    /**
     * An int flag, not a boolean; setIs_followed writes the raw value back.
     */
    private int is_followed;
    private String portraitUrl;
    private String nickName;
    private String recommendReason;
    private String vipInfo;
    private String introduction;
    private DataStaticUserInfo statisticInfo;
    /**
     * An int flag, kept separate from the vipInfo text.
     */
    private int isVip;
    private DataLogin userResp;
    private int rankScore;
    /**
     * Null until filled, so iterate it only after a null check.
     */
    private List<DataAnchorsRankWatcher> rankWatcherInfoList;
    private String iconUrl;
    private int changeRank;
    private DataLiveRoomInfo roomResp;

    public String getHostId() {
        return hostId;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public DataStaticUserInfo getStatisticInfo() {
        return statisticInfo;
    }

    public int getIsVip() {
        return isVip;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public int getRankScore() {
        return rankScore;
    }

    public List<DataAnchorsRankWatcher> getRankWatcherInfoList() {
        return rankWatcherInfoList;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getChangeRank() {
        return changeRank;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }
}
