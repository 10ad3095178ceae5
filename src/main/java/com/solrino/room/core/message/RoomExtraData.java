/*
 * A plain data bean implementing BaseData. It stores one entry's title, subtitle, start and end
 * times, duration, background and share URLs, status, total count, type and sort index. Each field
 * has a matching getter and setter, and none of them checks or converts the value.
 */
package com.solrino.room.core.message;

import com.solrino.base.bean.data.BaseData;

public class RoomExtraData implements BaseData {

    /**
     * The type constants run from -1 to 3, but setType accepts any int, so type is not limited to
     * them.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subtitle;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 持续时长
     */
    private long duration;
    /**
     * 背景图片
     */
    private String bgUrl;
    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 状态
     */
    private int status;
    /**
     * 计数
     */
    private long totalCount;
    /**
     * 类型
     */
    private int type;
    /**
     * There is no doc for this field; it is stored and returned unchanged, and nothing in this
     * class sorts by it.
     */
    private int sortIndex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The times are plain longs with no ordering check: start 1000 with end 500 is accepted, and
     * duration is not derived from them.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is stored as the status; there is no range check and no constant set for it here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * A new instance has type 0, which equals TYPE_ZERO, not TYPE_NONE, until setType is called.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
