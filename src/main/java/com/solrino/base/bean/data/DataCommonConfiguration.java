/*
 * Holds the app-wide configuration flags and values, such as the protocol prompt, tab switches, ad
 * settings, recommend tab indexes and newbie resource location. Values go in and out unchanged
 * through setters and getters. isVisitorModelOpen derives a flag from auditPattern. toString masks
 * secretKey and leaves out showProtocolWindow, latestProtocolVersion and giftWallShowSwitcher.
 */
package com.solrino.base.bean.data;

/**
 * Description: 通用配置信息
 */

public class DataCommonConfiguration implements BaseData {
    /**
     * 是否显示协议更新
     */
    private boolean showProtocolWindow;
    /**
     * 最新的协议版本号
     */
    private int latestProtocolVersion;
    /**
     * 小说TAB开关
     */
    private boolean novelTabSwitch;
    /**
     * 私钥
     */
    private String secretKey;

    /**
     * Read by isVisitorModelOpen, where only the value 1 counts as open; this class gives no
     * meaning to any other value.
     */
    private int auditPattern;
    /**
     * 穿山甲广告
     */
    private boolean pangolinAdvSwitch;
    /**
     * ecpm
     */
    private int pangolinAdvRate;

    /**
     * Defaults to false when never set and is left out of toString.
     */
    private boolean giftWallShowSwitcher;
    /**
     * 穿山甲id
     */
    private String pangolinSlotId;
    /**
     * 默认推荐选中tab，以下标的方式返回。
     */
    private int recommendDefaultIndex;
    /**
     * 个性化页面index
     */
    private int personalRecommendIndex;
    /**
     * 新人活动素材获取地址
     */
    private String newbieResourceUrl;
    /**
     * 新人活动素材资源包MD5
     */
    private String newbieResourceMd5;

    /**
     * Defaults to false when never set, so the protocol prompt reads as off unless a value is
     * supplied.
     */
    public boolean isShowProtocolWindow() {
        return showProtocolWindow;
    }

    public void setShowProtocolWindow(boolean showProtocolWindow) {
        this.showProtocolWindow = showProtocolWindow;
    }

    public int getLatestProtocolVersion() {
        return latestProtocolVersion;
    }

    public void setLatestProtocolVersion(int latestProtocolVersion) {
        this.latestProtocolVersion = latestProtocolVersion;
    }

    public boolean isNovelTabSwitch() {
        return novelTabSwitch;
    }

    public void setNovelTabSwitch(boolean novelTabSwitch) {
        this.novelTabSwitch = novelTabSwitch;
    }

    /**
     * Returns the raw key, unlike toString, which prints only a mask.
     */
    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getAuditPattern() {
        return auditPattern;
    }

    public void setAuditPattern(int auditPattern) {
        this.auditPattern = auditPattern;
    }

    /**
     * Compares auditPattern with 1 exactly. For example, 1 gives true, while 0 or 2 give false.
     */
    public boolean isVisitorModelOpen(){
        return auditPattern == 1;
    }

    /**
     * Returned as stored with no range check, so a caller using it as a tab index must check it
     * against the number of tabs.
     */
    public int getRecommendDefaultIndex() {
        return recommendDefaultIndex;
    }

    public void setRecommendDefaultIndex(int recommendDefaultIndex) {
        this.recommendDefaultIndex = recommendDefaultIndex;
    }

    public boolean isPangolinAdvSwitch() {
        return pangolinAdvSwitch;
    }

    public void setPangolinAdvSwitch(boolean pangolinAdvSwitch) {
        this.pangolinAdvSwitch = pangolinAdvSwitch;
    }

    public int getPangolinAdvRate() {
        return pangolinAdvRate;
    }

    public void setPangolinAdvRate(int pangolinAdvRate) {
        this.pangolinAdvRate = pangolinAdvRate;
    }

    public String getPangolinSlotId() {
        return pangolinSlotId;
    }

    public void setPangolinSlotId(String pangolinSlotId) {
        this.pangolinSlotId = pangolinSlotId;
    }

    /**
     * Also unchecked, so a negative or too-large value reaches the caller unchanged.
     */
    public int getPersonalRecommendIndex() {
        return personalRecommendIndex;
    }

    public void setPersonalRecommendIndex(int personalRecommendIndex) {
        this.personalRecommendIndex = personalRecommendIndex;
    }

    public String getNewbieResourceUrl() {
        return newbieResourceUrl;
    }

    public void setNewbieResourceUrl(String newbieResourceUrl) {
        this.newbieResourceUrl = newbieResourceUrl;
    }

    /**
     * Stored as given with no length or format check on the digest text.
     */
    public String getNewbieResourceMd5() {
        return newbieResourceMd5;
    }

    public void setNewbieResourceMd5(String newbieResourceMd5) {
        this.newbieResourceMd5 = newbieResourceMd5;
    }

    public boolean isGiftWallShowSwitcher() {
        return giftWallShowSwitcher;
    }

    public void setGiftWallShowSwitcher(boolean giftWallShowSwitcher) {
        this.giftWallShowSwitcher = giftWallShowSwitcher;
    }

    @Override
    public String toString() {
        // Prints "null" for a missing secretKey and '***' otherwise, so the key text never appears
        // in the output.
        return "DataCommonConfiguration{" +
                "novelTabSwitch=" + novelTabSwitch +
                ", secretKey=" + (secretKey == null ? "null" : "'***'") +
                ", auditPattern=" + auditPattern +
                ", pangolinAdvSwitch=" + pangolinAdvSwitch +
                ", pangolinAdvRate=" + pangolinAdvRate +
                ", pangolinSlotId='" + pangolinSlotId + '\'' +
                ", recommendDefaultIndex=" + recommendDefaultIndex +
                ", personalRecommendIndex=" + personalRecommendIndex +
                ", newbieResouceUrl='" + newbieResourceUrl + '\'' +
                ", newbieResourceMd5='" + newbieResourceMd5 + '\'' +
                '}';
    }
}
