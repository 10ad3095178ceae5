/*
 * Builds the query string for a report request from the content type, reporter, publisher and
 * content ids. The reporter id is read from the current account when the object is constructed and
 * has no setter. bizType, publisherId and contentId should be set before generateParams, or they
 * appear as 0. shouldShowReport compares reporter and publisher.
 */
package com.solrino.base.bean.data;

import com.solrino.base.app.ServiceHub;

/**
 * 举报实体.
 */

public class DataReportBean implements BaseData {

    /**
     * Values for bizType; 105 and 106 match the biz types in DataRadioDrama.
     */
    public static final int REPORT_TYPE_ROOM = 1;// 直播间 舞台标识
    public static final int REPORT_TYPE_NOVEL = 8;// 小说 标识
    public static final int REPORT_TYPE_USER = 19;// 用户资料卡 标识
    public static final int REPORT_TYPE_GROUP_CHAT = 54;// 群聊 标识
    public static final int REPORT_TYPE_TALKER_CARD = 103; //聊天室角色   -  动态里角色标识
    public static final int REPORT_TYPE_RADIO_DRAMA = 105; //广播剧
    public static final int REPORT_TYPE_RECORD = 106; //有声书
    public static final int REPORT_TYPE_BGM = 26;
    public static final int REPORT_TYPE_SMALL_VIDEO = 12; // 短视频
    public static final int REPORT_TYPE_COMMENT = 66; //评论
    public static final int REPORT_TYPE_AUDIO = 37; // 声音
    public static final int REPORT_TYPE_NOVEL_CHAPTER = 23; // 小说章节
    public static final int REPORT_TYPE_IMG_TXT = 38; //图文


    /**
     * Keys used for the query parameters in generateParams.
     */
    public static final String BIZ_TYPE = "bizType";
    public static final String REPORTER_ID = "reporterId";
    public static final String PUBLISHER_ID = "publisherId";
    public static final String CONTENT_ID = "contentId";
    public static final String SUBCONTENT_ID = "subContentId";


    private long bizType;
    private long reporterId;
    private long publisherId;
    private long contentId;
    private long subContentId;

    /**
     * Reads the account service at construction, so the reporter is fixed to whoever is signed in
     * at that moment.
     */
    public DataReportBean() {
        // 举报人为当前登录用户
        reporterId = ServiceHub.getInstance().getAccountService().getUserId();
    }

    /**
     * Example: bizType 105, reporterId 7, publisherId 9, contentId 3 and subContentId 0 give
     * "?bizType=105&reporterId=7&publisherId=9&contentId=3". All values are longs, so they are
     * appended as plain digits.
     */
    public String generateParams() {

        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append(BIZ_TYPE).append("=").append(bizType);

        sb.append("&");
        sb.append(REPORTER_ID).append("=").append(reporterId);

        sb.append("&");
        sb.append(PUBLISHER_ID).append("=").append(publisherId);

        sb.append("&");
        sb.append(CONTENT_ID).append("=").append(contentId);

        // Left out when 0 or negative; a value of 12 appends "&subContentId=12".
        if (subContentId > 0) {
            sb.append("&");
            sb.append(SUBCONTENT_ID).append("=").append(subContentId);
        }

        return sb.toString();
    }

    /**
     * False when the current user published the content; an unset publisherId of 0 gives true
     * unless reporterId is also 0.
     */
    public boolean shouldShowReport() {
        return reporterId != publisherId;
    }

    public long getBizType() {
        return bizType;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }

    public long getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getSubContentId() {
        return subContentId;
    }

    public void setSubContentId(long subContentId) {
        this.subContentId = subContentId;
    }

    /**
     * Lists all five ids, including reporterId, which has no getter.
     */
    @Override
    public String toString() {
        return "DataReportBean{" +
                "bizType=" + bizType +
                ", reporterId=" + reporterId +
                ", publisherId=" + publisherId +
                ", contentId=" + contentId +
                ", subContentId=" + subContentId +
                '}';
    }
}
