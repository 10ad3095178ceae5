/*
 * Carries one share's per-platform values, made inside the package by ShareContent.getShareData,
 * which also sets the platform. The constructor spreads one text across WeChat and Timeline and
 * one link across WeChat, Timeline, QQ and Qzone, so only Weibo's text and link can differ.
 */
package com.solrino.base.share;

/**
 * What goes to a platform for one share: the title, text, link and picture for each platform, and
 * the share's id and the platform chosen.
 */
public class ShareData {

    private long shareId;
    private int platform;
    private String title;
    private String descWx;
    private String descWxTime;
    private String descWb;
    private String urlWx;
    private String urlWxTime;
    private String urlWb;
    private String urlQq;
    private String urlQzone;
    private String thumbUrl;
    private String imagePath;
    private String miniProgramId;
    private String miniProgramPath;
    /**
     * Created with the object and returned live by getShareParams, so ShareContent writes its
     * extra keys straight into it.
     */
    private ShareParams shareParams = new ShareParams();

    /**
     * Package-private: code outside this package gets a ShareData from ShareContent.getShareData.
     */
    ShareData(long shareId, String title, String desc, String weiboDesc, String url, String weiboUrl,
              String thumbUrl, String imagePath) {
        this.shareId = shareId;
        this.title = title;
        this.descWx = desc;
        this.descWxTime = desc;
        this.descWb = weiboDesc;
        this.urlWx = url;
        this.urlWxTime = url;
        this.urlQq = url;
        this.urlQzone = url;
        this.urlWb = weiboUrl;
        this.thumbUrl = thumbUrl;
        this.imagePath = imagePath;
    }

    public long getShareId() {
        return shareId;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * Package-private, so the platform is set by ShareContent and read-only elsewhere.
     */
    void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public String getDescWx() {
        return descWx;
    }

    public String getDescWxTime() {
        return descWxTime;
    }

    public String getDescWb() {
        return descWb;
    }

    public String getUrlWx() {
        return urlWx;
    }

    public String getUrlWxTime() {
        return urlWxTime;
    }

    public String getUrlWb() {
        return urlWb;
    }

    public String getUrlQq() {
        return urlQq;
    }

    public String getUrlQzone() {
        return urlQzone;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public ShareParams getShareParams() {
        return shareParams;
    }
}
