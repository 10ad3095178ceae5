/*
 * Read-only holder of a big-gift banner: sender and receiver nicknames, gift name, picture and
 * count, and the room id a click leads to. No setters or constructor are declared, so the fields
 * are only read through these getters.
 */
package com.solrino.room.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * A big gift sent in another room, shown as a scrolling banner; a click on it goes to that room.
 */
public class BigGiftBannerBean implements BaseData {

    private String senderNickname;
    private String receiverNickname;
    private int count;
    private String goodName;
    private String goodPic;
    private long skipRoomId;

    public String getSenderNickname() {
        return senderNickname;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }

    public int getCount() {
        return count;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodPic() {
        return goodPic;
    }

    public long getSkipRoomId() {
        return skipRoomId;
    }
}
