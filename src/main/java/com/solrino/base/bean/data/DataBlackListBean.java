/*
 * One blacklist entry: a user id, a nickname and an avatar URL. None has a setter, so they are
 * read-only.
 */
package com.solrino.base.bean.data;

public class DataBlackListBean implements BaseData {

    private long id;
    private String nickname;
    private String headPortraitUrl;

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }
}
