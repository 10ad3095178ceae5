/*
 * Describes one drama role: id, head image, name, popularity, and four optional parts. Each
 * optional part pairs a boolean flag with its text or url: description, voice, big drawing and mid
 * drawing. Flags and values are separate fields, so a url may be present while its flag is false;
 * nothing here ties one to the other.
 */
package com.solrino.base.bean.data;

public class DataDramaRoleResp implements BaseData {

    private long id;
    private String headUrl;
    private String name;
    private int popularityValue;
    /**
     * Named with a Status suffix, unlike the other three Enable flags, and its getter follows that
     * name.
     */
    private boolean descEnableStatus;
    private String desc;
    private boolean voiceEnable;
    private String voiceUrl;
    private boolean bigDrawEnable;
    private String bigDrawUrl;
    private boolean midDrawEnable;
    private String midDrawUrl;

    public long getId() {
        return id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public int getPopularityValue() {
        return popularityValue;
    }

    public boolean isDescEnableStatus() {
        return descEnableStatus;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isVoiceEnable() {
        return voiceEnable;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public boolean isBigDrawEnable() {
        return bigDrawEnable;
    }

    public String getBigDrawUrl() {
        return bigDrawUrl;
    }

    public boolean isMidDrawEnable() {
        return midDrawEnable;
    }

    public String getMidDrawUrl() {
        return midDrawUrl;
    }
}
