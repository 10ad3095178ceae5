/*
 * Describes one ad. BannerAdapter reads linkType to choose whether a tap opens anything, then
 * encodelink, apkName and isFromAdvSystem for the jump; picUrl is the only field with a setter.
 */
package com.solrino.base.bean.data;

public class DataAdv implements BaseData {

    private String picUrl;
    private String encodelink;
    /**
     * A boolean whose getter is getIsFromAdvSystem; BannerAdapter passes it on as 1 or 0.
     */
    private boolean isFromAdvSystem;
    private long advId;
    private long id;
    private int isDefault;
    private int adType;
    private String title;
    private String introduce;
    /**
     * 6 marks an ad that BannerAdapter shows without opening a link on tap.
     */
    private int linkType;
    private String apkName;
    private long advSystemPrimaryId;
    private long materialId;
    /**
     * Neither time is compared with the clock in this class; both are returned as stored.
     */
    private long startTime;
    private long endTime;
    private int showStatus;
    private int recommend;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getEncodelink() {
        return encodelink;
    }

    public boolean getIsFromAdvSystem() {
        return isFromAdvSystem;
    }

    public long getAdvId() {
        return advId;
    }

    public long getId() {
        return id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getApkName() {
        return apkName;
    }

    public long getAdvSystemPrimaryId() {
        return advSystemPrimaryId;
    }

    public long getMaterialId() {
        return materialId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public int getRecommend() {
        return recommend;
    }
}
