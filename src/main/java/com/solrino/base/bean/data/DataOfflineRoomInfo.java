/*
 * What an offline room shows: background, head portrait, diamonds and rank, plus a list of rank
 * head images. Diamonds and rank are strings, so they are shown as given rather than computed.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataOfflineRoomInfo implements BaseData {
    private String backGround;
    private String diamonds;
    private String headPortrait;
    private String rank;
    private List<String> rankHeads;

    public String getBackGround() {
        return backGround;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getRank() {
        return rank;
    }

    public List<String> getRankHeads() {
        return rankHeads;
    }
}
