/*
 * Per-user fans group state: the name, level and style id, whether the group was bought, a
 * guardian upgrade time and an int flag named isUpgradeInFiveMinute. The bought flag is read
 * through isBuyGroup, and the upgrade time has a setter only.
 */
package com.solrino.base.bean.data;

public class FansGroupInfo implements BaseData {
    private String fansGroupName;
    /**
     * An int rather than a boolean, with a getter but no setter, so nothing in this class changes
     * it.
     */
    private int isUpgradeInFiveMinute;
    private int level;
    private int styleId;
    private boolean buyFansGroup;
    private long guardianUpgradeTime;

    public String getFansGroupName() {
        return fansGroupName;
    }

    public int getIsUpgradeInFiveMinute() {
        return isUpgradeInFiveMinute;
    }

    public int getLevel() {
        return level;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setBuyFansGroup(boolean buyFansGroup) {
        this.buyFansGroup = buyFansGroup;
    }

    public void setFansGroupName(String fansGroupName) {
        this.fansGroupName = fansGroupName;
    }

    public void setGuardianUpgradeTime(long guardianUpgradeTime) {
        this.guardianUpgradeTime = guardianUpgradeTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public boolean isBuyGroup() {
        return buyFansGroup;
    }
}
