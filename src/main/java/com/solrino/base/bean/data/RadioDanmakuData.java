/*
 * Carries one danmaku entry: its id, the id it belongs to, a business-type code, a relative time,
 * its text and its creation time. Four int constants name the known type codes 105, 106, 108 and
 * 109. The accessors only read and write fields.
 */
package com.solrino.base.bean.data;

/**
 * {@link RadioDanmakuData}
 *
 * @Description: 弹幕数据
 */
public class RadioDanmakuData implements BaseData {


    /**
     * 弹幕业务类型
     * 插曲
     */
    public static final int TYPE_RADIO_DRAMA = 105;
    /**
     * 唱区
     */
    public static final int TYPE_SINGING_DISC = 106;
    /**
     * 剧集
     */
    public static final int TYPE_RADIO_DRAMA_SET = 108;
    /**
     * 唱片集
     */
    public static final int TYPE_SINGING_DISC_SET = 109;

    /**
     * danmakuId : 1050
     * radioDramaSetId : 125
     * bizType : 105
     * relativeTime : 1000
     * content : hahaha
     * createTime : 2222222
     */
    /**
     * 弹幕 ID
     */
    private long danmakuId;
    /**
     * 相关 ID
     */
    private long radioDramaSetId;
    /**
     * 弹幕类型 105:插曲的弹幕 106:唱区的弹幕
     */
    private int bizType;
    /**
     * 相关时间
     */
    private long relativeTime;
    /**
     * 弹幕文案
     */
    private String content;
    /**
     * 创建时间
     */
    private long createTime;

    public long getDanmakuId() {
        return danmakuId;
    }

    public void setDanmakuId(long danmakuId) {
        this.danmakuId = danmakuId;
    }

    public long getRadioDramaSetId() {
        return radioDramaSetId;
    }

    public void setRadioDramaSetId(long radioDramaSetId) {
        this.radioDramaSetId = radioDramaSetId;
    }

    /**
     * Returns the raw code, which callers compare against the TYPE_ constants; for example, 105
     * equals TYPE_RADIO_DRAMA.
     */
    public int getBizType() {
        return bizType;
    }

    /**
     * Stores the value without checking it, so codes other than the four constants can be held
     * here.
     */
    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(long relativeTime) {
        this.relativeTime = relativeTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
