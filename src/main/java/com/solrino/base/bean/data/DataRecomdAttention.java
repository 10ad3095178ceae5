/*
 * Describes a recommended host: the id as a string, name, portrait, introduction, reason, VIP
 * data, live count, register days, room status and statistics. Everything is read-only except
 * is_followed, which can be changed in place.
 */
package com.solrino.base.bean.data;

public class DataRecomdAttention implements BaseData {
    private String hostId;
    private String introduction;
    /**
     * isVip is an int code and vipInfo a separate string; nothing here ties the two together.
     */
    private int isVip;
    /**
     * Kept as an int rather than a boolean, and its setter stores any value without checking it.
     */
    private int is_followed;
    private int liveCount;
    private String nickName;
    private String portraitUrl;
    private String recommendReason;
    private long registerDays;
    private int roomStatus;
    private DataStaticUserInfo statisticInfo;
    private String vipInfo;

    public String getHostId() {
        return hostId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public long getRegisterDays() {
        return registerDays;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public DataStaticUserInfo getStatisticInfo() {
        return statisticInfo;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }
}
