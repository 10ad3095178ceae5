/*
 * A serializable holder for share-report fields: a share type code, content id, room status,
 * source code, screenshot flag and a free-form extra string, all kept as strings. The type and
 * source constants supply the codes callers put into those fields. Nothing in the class checks
 * that a value matches one of the constants.
 */
package com.solrino.base.share;

import java.io.Serializable;

public class SocialShareReporter implements Serializable {
    // 类型 1.动态详情 2.直播间 3.直播间+返回上级详情 4.分享种草 5.用户个人主页
    public static final String SHARE_TYPE_1 = "1";
    public static final String SHARE_TYPE_2 = "2";
    public static final String SHARE_TYPE_3 = "3";
    public static final String SHARE_TYPE_4 = "4";
    public static final String SHARE_TYPE_5 = "5";
    public static final String SHARE_TYPE_6 = "6"; //消息总页面-（点击直播间、录播）
    public static final String SHARE_TYPE_7 = "7"; //剧详情页（微剧-详情页、短剧-弹窗、长剧：智能组件-横屏播放）
    public static final String SHARE_TYPE_8 = "8"; //短剧横屏浮层
    public static final String SHARE_TYPE_9 = "9"; //单集付费层
    public static final String SHARE_TYPE_10 = "10";//角色详情页
    public static final String SHARE_TYPE_11 = "11";//点赞排行榜
    public static final String SHARE_TYPE_12 = "12";//直播间+返回上级详情 - 控制条三点分享
    public static final String SHARE_TYPE_13 = "13";//集锦详情页（微剧-详情页、短剧-弹窗、长剧：智能组件-横屏播放）
    public static final String SHARE_TYPE_14 = "14";//开宝箱
    public static final String SHARE_TYPE_15 = "15";//超级vip券领取 -自动弹窗

    /**
     * This constant holds the string -1, unlike the other type constants, which are positive
     * numbers.
     */
    public static final String SHARE_TYPE_0 = "-1";

    // 来源 1.动态广场 2.任务大厅 3.回忆 4.直播间付费弹窗 5.小程序
    public static final String SOURCE_1 = "1";
    public static final String SOURCE_2 = "2";
    public static final String SOURCE_3 = "3";
    public static final String SOURCE_4 = "4";
    public static final String SOURCE_5 = "5";

    /**
     * type-分享类型
     */
    private String type;
    /**
     * contentId -商业化id
     */
    private String contentId;
    /**
     * status:1直播状态下分享，不传则为非直播状态下分享
     */
    private String roomStatus;

    /**
     * source-分享来源
     */
    private String source;

    /**
     * 是否为截屏分享
     */

    private String isScreenShotShare;

    /**
     * 扩展字段-json格式
     */
    private String extra;

    /**
     * The empty constructor leaves every field null, for callers that fill the object through the
     * setters.
     */
    public SocialShareReporter() {
    }

    /**
     * This five-argument form is for shares that carry a room status; extra stays null until
     * setExtra is called.
     */
    public SocialShareReporter(String type, String contentId, String roomStatus, String source, String isScreenShotShare) {
        this.type = type;
        this.contentId = contentId;
        this.roomStatus = roomStatus;
        this.source = source;
        this.isScreenShotShare = isScreenShotShare;
    }

    /**
     * This four-argument form leaves roomStatus null, which by the field's note marks a share made
     * outside the live state; extra also stays null.
     */
    public SocialShareReporter(String type, String contentId, String source, String isScreenShotShare) {
        this.type = type;
        this.contentId = contentId;
        this.source = source;
        this.isScreenShotShare = isScreenShotShare;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    /**
     * By the field's note, 1 marks a share made during a live broadcast, and null marks a non-live
     * share. The value is stored without any check.
     */
    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsScreenShotShare() {
        return isScreenShotShare;
    }

    public void setIsScreenShotShare(String isScreenShotShare) {
        this.isScreenShotShare = isScreenShotShare;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The field is described as JSON text, but it is stored exactly as given without being parsed
     * or checked.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // The key printed for contentId is contendId, and extra is not included, so log searches
        // must use that key.
        return "SocialShareReporter{" +
                "type='" + type + '\'' +
                ", contendId='" + contentId + '\'' +
                ", roomStatus='" + roomStatus + '\'' +
                ", source='" + source + '\'' +
                ", isScreenShotShare='" + isScreenShotShare + '\'' +
                '}';
    }
}
