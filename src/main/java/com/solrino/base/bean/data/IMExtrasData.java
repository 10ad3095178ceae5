/*
 * Bundles a bubble, an enter-room record, a FansGroupInfo, a fans group name, a bought flag and an
 * int that tells whether to show a level upgrade effect. Everything except that int has a setter;
 * the int is set only by its constructor.
 */
package com.solrino.base.bean.data;

public class IMExtrasData implements BaseData {
    private Bubble bubble;
    private DataEnterRoomInfo enterRoomInfo;
    private FansGroupInfo fansGroupInfo;
    /**
     * A top-level copy beside fansGroupInfo. Setting this name or buyFansGroup does not update the
     * nested FansGroupInfo, and changing the nested object does not update these fields.
     */
    private String fansGroupName;
    private int isShowLevelUpgradeEffect;
    private boolean buyFansGroup;

    public IMExtrasData() {
    }

    public IMExtrasData(int isShowLevelUpgradeEffect) {
        this.isShowLevelUpgradeEffect = isShowLevelUpgradeEffect;
    }

    public Bubble getBubble() {
        return bubble;
    }

    public DataEnterRoomInfo getEnterRoomInfo() {
        return enterRoomInfo;
    }

    public FansGroupInfo getFansGroupInfo() {
        return fansGroupInfo;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public int getIsShowLevelUpgradeEffect() {
        return isShowLevelUpgradeEffect;
    }

    public boolean isBuyFansGroup() {
        return buyFansGroup;
    }

    public void setBubble(Bubble bubble) {
        this.bubble = bubble;
    }

    public void setBuyFansGroup(boolean buyFansGroup) {
        this.buyFansGroup = buyFansGroup;
    }

    public void setEnterRoomInfo(DataEnterRoomInfo enterRoomInfo) {
        this.enterRoomInfo = enterRoomInfo;
    }

    public void setFansGroupInfo(FansGroupInfo fansGroupInfo) {
        this.fansGroupInfo = fansGroupInfo;
    }

    public void setFansGroupName(String fansGroupName) {
        this.fansGroupName = fansGroupName;
    }
}
