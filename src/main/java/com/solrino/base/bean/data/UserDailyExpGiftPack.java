/*
 * Holds two int experience values and a list of GiftPackPoint, read through getters only.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class UserDailyExpGiftPack implements BaseData {
    private int dailyInrExp;
    private List<GiftPackPoint> giftPackRespList;
    private int maxExp;

    public int getDailyInrExp() {
        return dailyInrExp;
    }

    public List<GiftPackPoint> getGiftPackRespList() {
        return giftPackRespList;
    }

    public int getMaxExp() {
        return maxExp;
    }
}
