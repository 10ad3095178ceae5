/*
 * Collects what one share carries, filled by ShareContentBuilder, whose create sets the share
 * type, business type, request page and content id while its other setters write single fields.
 * getShareData turns the fields into a new ShareData on each call, giving Weibo the common text
 * and link when it has none of its own and copying the business type, summary and biz flag into
 * the extra params. getReporter builds the end-of-share report from the type, id and page. Many
 * setters and getters are second names for one field.
 */
package com.solrino.base.share;

import com.solrino.base.bean.data.DataPullBlackBean;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.bean.data.DataShorLinkBean;

/**
 * One thing to share: its title, text, link and picture, with Weibo's own version of each, the
 * short link, and what the share panel's report and pull-black rows act on.
 */
public class ShareContent {

    private int shareType;
    private String bizType;
    private String requestPage;
    private long contentId;
    private String title;
    private String weiboTitle;
    private String copywriter;
    private String weiboCopywriter;
    private String thumbUrl;
    private String weiboThumbUrl;
    private String url;
    private String weiboUrl;
    private String imagePath;
    /**
     * Set by setSharePlatform or setPlatform, which do the same; getShareData copies it into the
     * ShareData it builds.
     */
    private int platform;
    private String summary;
    private String bizFlag;
    private DataShorLinkBean shortLink;
    private DataReportBean reportBean;
    private DataPullBlackBean pullBlackBean;

    public int getShareType() {
        return shareType;
    }

    public long getContentId() {
        return contentId;
    }

    public String getRequestPage() {
        return requestPage;
    }

    /** The local picture to share as it is, when the share is a picture. */
    public String getImage() {
        return imagePath;
    }

    public String getShareImage() {
        return imagePath;
    }

    /** Weibo's own text, when it has one. */
    public String getWeiboInfo() {
        return weiboCopywriter;
    }

    /** The text for WeChat and the other platforms, when there is one. */
    public String getWechatInfo() {
        return copywriter;
    }

    public DataShorLinkBean getShortLink() {
        return shortLink;
    }

    public DataReportBean getReportBean() {
        return reportBean;
    }

    public DataPullBlackBean getPullBlackBean() {
        return pullBlackBean;
    }

    /**
     * Same bean as getPullBlackBean.
     */
    public DataPullBlackBean getPullBlack() {
        return pullBlackBean;
    }

    public void setSharePlatform(int platform) {
        this.platform = platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /** What goes to the chosen platform. */
    public ShareData getShareData() {
        // Weibo falls back to the common fields: with copywriter "Hi" and no Weibo copywriter,
        // both the WeChat and the Weibo text come out as "Hi"; the link falls back the same way.
        ShareData data = new ShareData(contentId, title, copywriter,
                weiboCopywriter != null ? weiboCopywriter : copywriter,
                url, weiboUrl != null ? weiboUrl : url, thumbUrl, imagePath);
        data.setPlatform(platform);
        // Each extra param is put only when its field is set, so a null business type, summary or
        // flag leaves no key in the map rather than a null value.
        if (bizType != null) {
            data.getShareParams().put("biz_type", bizType);
        }
        if (summary != null) {
            data.getShareParams().put("summary", summary);
        }
        if (bizFlag != null) {
            data.getShareParams().put("biz_flag", bizFlag);
        }
        return data;
    }

    /** The report sent when the share ends: the content and the page it was shared from. */
    public SocialShareReporter getReporter() {
        // Both numbers become strings, so share type 3 and content id 42 go out as "3" and "42";
        // requestPage is passed as it is, null included.
        return new SocialShareReporter(String.valueOf(shareType), String.valueOf(contentId), requestPage, "0");
    }

    /** Builds what to share: its kind, the business it belongs to, the page and the content's id. */
    public static class ShareContentBuilder {

        /**
         * The one ShareContent every setter writes into; build hands back this object itself, so
         * later setter calls still change a content already built.
         */
        private final ShareContent content = new ShareContent();

        /**
         * Sets the four core fields in one step; setShareType can change the share type
         * afterwards.
         */
        public static ShareContentBuilder create(int shareType, String bizType, String requestPage, long contentId) {
            ShareContentBuilder builder = new ShareContentBuilder();
            builder.content.shareType = shareType;
            builder.content.bizType = bizType;
            builder.content.requestPage = requestPage;
            builder.content.contentId = contentId;
            return builder;
        }

        public ShareContentBuilder setTitle(String title) {
            content.title = title;
            return this;
        }

        public ShareContentBuilder setWeiboTitle(String title) {
            content.weiboTitle = title;
            return this;
        }

        public ShareContentBuilder setCopywriter(String text) {
            content.copywriter = text;
            return this;
        }

        /**
         * setOtherCopywriter and setContent both write the common text of setCopywriter.
         */
        public ShareContentBuilder setOtherCopywriter(String text) {
            return setCopywriter(text);
        }

        public ShareContentBuilder setContent(String text) {
            return setCopywriter(text);
        }

        public ShareContentBuilder setWeiboCopywriter(String text) {
            content.weiboCopywriter = text;
            return this;
        }

        /**
         * setWeiboCopyWriter, setWeiboContent and weiboContent all write the Weibo text of
         * setWeiboCopywriter.
         */
        public ShareContentBuilder setWeiboCopyWriter(String text) {
            return setWeiboCopywriter(text);
        }

        public ShareContentBuilder setWeiboContent(String text) {
            return setWeiboCopywriter(text);
        }

        public ShareContentBuilder weiboContent(String text) {
            return setWeiboCopywriter(text);
        }

        public ShareContentBuilder setThumbUrl(String thumbUrl) {
            content.thumbUrl = thumbUrl;
            return this;
        }

        public ShareContentBuilder setThumbImage(String thumbUrl) {
            return setThumbUrl(thumbUrl);
        }

        public ShareContentBuilder setThumbImageUrl(String thumbUrl) {
            return setThumbUrl(thumbUrl);
        }

        public ShareContentBuilder setWeiboThumbUrl(String thumbUrl) {
            content.weiboThumbUrl = thumbUrl;
            return this;
        }

        public ShareContentBuilder setWeiboThumbImage(String thumbUrl) {
            return setWeiboThumbUrl(thumbUrl);
        }

        public ShareContentBuilder setUrl(String url) {
            content.url = url;
            return this;
        }

        public ShareContentBuilder setWeiboUrl(String url) {
            content.weiboUrl = url;
            return this;
        }

        public ShareContentBuilder setImagePath(String imagePath) {
            content.imagePath = imagePath;
            return this;
        }

        public ShareContentBuilder imagePath(String imagePath) {
            return setImagePath(imagePath);
        }

        public ShareContentBuilder setLocalImagePath(String imagePath) {
            return setImagePath(imagePath);
        }

        public ShareContentBuilder setSummary(String summary) {
            content.summary = summary;
            return this;
        }

        public ShareContentBuilder setBizFlag(String bizFlag) {
            content.bizFlag = bizFlag;
            return this;
        }

        public ShareContentBuilder setShareType(int shareType) {
            content.shareType = shareType;
            return this;
        }

        public ShareContentBuilder setShortLink(DataShorLinkBean shortLink) {
            content.shortLink = shortLink;
            return this;
        }

        /** What the report row reports: the kind of content, the reporter, the publisher and the item. */
        public ShareContentBuilder setReportData(int bizType, long publisherId, long contentId, long subContentId) {
            // A fresh bean each call, so calling this again replaces the whole report target
            // rather than merging into it.
            DataReportBean bean = new DataReportBean();
            bean.setBizType(bizType);
            bean.setPublisherId(publisherId);
            bean.setContentId(contentId);
            bean.setSubContentId(subContentId);
            content.reportBean = bean;
            return this;
        }

        /** What the pull-black row blocks: the room (or null), the user, who blocks, and the pages. */
        public ShareContentBuilder setPullBlackData(Long roomId, long blackUid, long uid, String blackNickName,
                                                    String requestPage, String behaviorPage) {
            // As with setReportData, each call replaces the previous bean whole.
            content.pullBlackBean = new DataPullBlackBean(roomId, blackUid, uid, blackNickName, requestPage,
                    behaviorPage);
            return this;
        }

        public ShareContent build() {
            return content;
        }
    }

    /** The same builder under its shorter name. */
    public static class Builder extends ShareContentBuilder {

        /**
         * Returns a plain ShareContentBuilder, not a Builder; chained calls and build behave the
         * same either way.
         */
        public static ShareContentBuilder create(int shareType, String bizType, String requestPage, long contentId) {
            return ShareContentBuilder.create(shareType, bizType, requestPage, contentId);
        }
    }
}
