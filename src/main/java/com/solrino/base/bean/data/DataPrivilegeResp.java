/*
 * Reports a member's privilege state: a gold amount, a membership type, an expiry time kept as a
 * string, and alreadyGet and show flags. None of them can be changed through this class.
 */
package com.solrino.base.bean.data;

public class DataPrivilegeResp implements BaseData {
    private long gold;
    private String memberExpireTime;
    private int memberType;
    private boolean alreadyGet;
    private boolean show;

    public long getGold() {
        return gold;
    }

    public String getMemberExpireTime() {
        return memberExpireTime;
    }

    public int getMemberType() {
        return memberType;
    }

    public boolean isAlreadyGet() {
        return alreadyGet;
    }

    public boolean isShow() {
        return show;
    }
}
