/*
 * Read-only holder; createTime is a raw long, and linkUrl and linkText are independent strings, so
 * a message can carry an address without text or text without an address.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * One message of an official sender: its text, when it was sent, an optional link (its address
 * and the words it shows) and the sender.
 */
public class DataOfficalMessageDetail implements BaseData {

    private String content;
    private long createTime;
    private String linkUrl;
    private String linkText;
    private DataLogin userResp;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public DataLogin getUserResp() {
        return userResp;
    }
}
