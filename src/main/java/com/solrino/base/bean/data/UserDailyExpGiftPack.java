package com.solrino.base.bean.data;

public class UserDailyExpGiftPack implements BaseData {
    private String dailyInrExp;
    private String giftPackRespList;
    private String maxExp;

    public String getDailyInrExp() {
        return dailyInrExp;
    }

    public String getGiftPackRespList() {
        return giftPackRespList;
    }

    public String getMaxExp() {
        return maxExp;
    }
}
