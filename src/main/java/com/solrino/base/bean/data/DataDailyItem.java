/*
 * One line of a daily list: a user's avatar url, nickname and text, all read-only.
 */
package com.solrino.base.bean.data;

public class DataDailyItem implements BaseData {

    private String headPortraitUrl;
    private String nickname;
    private String context;

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContext() {
        return context;
    }
}
