package com.solrino.base.bean.data;

public class IMExtrasData implements BaseData {
    private Bubble bubble;
    private String enterRoomInfo;
    private FansGroupInfo fansGroupInfo;
    private String fansGroupName;
    private String isShowLevelUpgradeEffect;
    private boolean buyFansGroup;

    public Bubble getBubble() {
        return bubble;
    }

    public String getEnterRoomInfo() {
        return enterRoomInfo;
    }

    public FansGroupInfo getFansGroupInfo() {
        return fansGroupInfo;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public String getIsShowLevelUpgradeEffect() {
        return isShowLevelUpgradeEffect;
    }

    public boolean isBuyFansGroup() {
        return buyFansGroup;
    }

    public void setFansGroupInfo(FansGroupInfo fansGroupInfo) {
        this.fansGroupInfo = fansGroupInfo;
    }
}
