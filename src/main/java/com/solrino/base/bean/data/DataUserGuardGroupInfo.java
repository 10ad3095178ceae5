package com.solrino.base.bean.data;

public class DataUserGuardGroupInfo implements BaseData {
    private String fansGroupName;
    private int level;
    private long styleId;
    private boolean buyFansGroup;

    public String getFansGroupName() {
        return fansGroupName;
    }

    public int getLevel() {
        return level;
    }

    public long getStyleId() {
        return styleId;
    }

    public boolean isBuyFansGroup() {
        return buyFansGroup;
    }
}
