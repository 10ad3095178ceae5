/*
 * Describes what a short link is for: either a bizType and contentId pair, or a link string
 * already in hand, depending on which constructor is used.
 */
package com.solrino.base.bean.data;

public class DataShorLinkBean implements BaseData {
    private int bizType;
    private long contentId;
    private String extraShortLinkStr;

    /**
     * This form leaves extraShortLinkStr null, which tells the two forms apart.
     */
    public DataShorLinkBean(int bizType, long contentId) {
        this.bizType = bizType;
        this.contentId = contentId;
    }

    /**
     * A link that is already known; no short link is asked for it.
     */
    public DataShorLinkBean(String extraShortLinkStr) {
        // This form leaves bizType and contentId at 0.
        this.extraShortLinkStr = extraShortLinkStr;
    }

    public int getBizType() {
        return bizType;
    }

    public long getContentId() {
        return contentId;
    }

    public String getExtraShortLinkStr() {
        return extraShortLinkStr;
    }
}
