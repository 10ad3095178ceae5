package com.solrino.base.bean.data;

public class DataGiftOrderResp implements BaseData {

    private DataHiddenGiftOrderResp hiddenLottieGiftResp;
    private String giftProgressResp;

    public DataHiddenGiftOrderResp getHiddenLottieGiftResp() {
        return hiddenLottieGiftResp;
    }

    public String getGiftProgressResp() {
        return giftProgressResp;
    }
}
