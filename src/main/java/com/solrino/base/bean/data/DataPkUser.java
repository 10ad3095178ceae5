package com.solrino.base.bean.data;

public class DataPkUser implements BaseData {
    private String avatar;
    private String headPortraitUrl;
    private String introduction;
    private int isVip;
    private String nickname;
    private String nicknameFormat;
    private long pkId;
    private int pkState;
    private DataLiveRoomInfo roomResp;
    private DataStaticUserInfo statisticInfo;
    private String vipInfo;
    private boolean checked;

    public String getAvatar() {
        return avatar;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNicknameFormat() {
        return nicknameFormat;
    }

    public long getPkId() {
        return pkId;
    }

    public int getPkState() {
        return pkState;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public DataStaticUserInfo getStatisticInfo() {
        return statisticInfo;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
