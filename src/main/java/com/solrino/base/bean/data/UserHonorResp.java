/*
 * Describes one honor a user holds: its names, icon and link, rank and style, a long time, a type,
 * the owner's uid and two fans group records. Only isDisplay can be changed in place; every other
 * field is read-only here.
 */
package com.solrino.base.bean.data;

public class UserHonorResp implements BaseData {
    private DataFansGroupLevelInfoResp fansGroupLevelInfoResp;
    private FansGroupResp fansGroupResp;
    private String iconUrl;
    private long id;
    /**
     * isDisplay is an int flag, not a boolean, so callers compare its number.
     */
    private int isDisplay;
    private String itemName;
    private String linkUrl;
    private String name;
    private int presentRank;
    private int styleId;
    /**
     * time is a long and reads 0 when absent.
     */
    private long time;
    private int type;
    private long uid;

    public DataFansGroupLevelInfoResp getFansGroupLevelInfoResp() {
        return fansGroupLevelInfoResp;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public int getPresentRank() {
        return presentRank;
    }

    public int getStyleId() {
        return styleId;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }
}
