/*
 * A feed notice about a gift: jump url, picture, sender name, novel title, gift count and gift
 * name, all read-only.
 */
package com.solrino.base.bean.data;

public class DataFeedNotice implements BaseData {

    private String jumpUrl;
    private String pic;
    private String sendName;
    private String novelTitle;
    private int giftNum;
    private String giftName;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPic() {
        return pic;
    }

    public String getSendName() {
        return sendName;
    }

    public String getNovelTitle() {
        return novelTitle;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftName() {
        return giftName;
    }
}
