/*
 * Holds the app ids for WeChat, Weibo and QQ in plain fields and, being a HashMap of strings, any
 * other named values put into it. The ids are fields, not map entries, so get on the map never
 * returns them.
 */
package com.solrino.kilanovel.thirdplatform.share.config;

import java.util.HashMap;

/** The app's ids on each share platform, and extra values sent with every share. */
public class ShareConfig extends HashMap<String, String> {

    private String wxAppId;
    private String wbAppKey;
    private String qqAppId;

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWbAppKey() {
        return wbAppKey;
    }

    public void setWbAppKey(String wbAppKey) {
        this.wbAppKey = wbAppKey;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }
}
