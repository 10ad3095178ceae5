/*
 * A read-only summary of a user's fans group: its name, level, style id and whether it was bought.
 * The level and style id are plain ints with no range check here.
 */
package com.solrino.base.bean.data;

public class DataUserGuardGroupInfo implements BaseData {
    private String fansGroupName;
    private int level;
    private int styleId;
    private boolean buyFansGroup;

    public String getFansGroupName() {
        return fansGroupName;
    }

    public int getLevel() {
        return level;
    }

    public int getStyleId() {
        return styleId;
    }

    public boolean isBuyFansGroup() {
        return buyFansGroup;
    }
}
