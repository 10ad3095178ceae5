/*
 * Content for sharing a person: a share picture url, Weibo copy text and two DataShareContent
 * templates, one for Weibo and one for other targets. Only the two templates have setters, so they
 * can be swapped locally while the picture and text stay as received.
 */
package com.solrino.base.bean.data;

public class DataPersonShareContent implements BaseData {
    private DataShareContent otherTemplate;
    private String sharePicUrl;
    private String weiboCopywrite;
    private DataShareContent weiboTemplate;

    public DataShareContent getOtherTemplate() {
        return otherTemplate;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getWeiboCopywrite() {
        return weiboCopywrite;
    }

    public DataShareContent getWeiboTemplate() {
        return weiboTemplate;
    }

    public void setOtherTemplate(DataShareContent otherTemplate) {
        this.otherTemplate = otherTemplate;
    }

    public void setWeiboTemplate(DataShareContent weiboTemplate) {
        this.weiboTemplate = weiboTemplate;
    }
}
