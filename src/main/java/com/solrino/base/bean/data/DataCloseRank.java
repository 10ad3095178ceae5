/*
 * One ranking entry with a nickname, an avatar URL and a vip marker stored as a byte rather than a
 * boolean.
 */
package com.solrino.base.bean.data;

public class DataCloseRank implements BaseData {

    private String nickname;
    private String headPortraitUrl;
    private byte isVip;

    public String getNickname() {
        return nickname;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public byte getIsVip() {
        return isVip;
    }
}
