/*
 * Pairs a DataHiddenGiftOrderResp with a DataCombinGiftProgress, and either may be null. DataGoods
 * carries fields of the same two types.
 */
package com.solrino.base.bean.data;

public class DataGiftOrderResp implements BaseData {

    private DataHiddenGiftOrderResp hiddenLottieGiftResp;
    private DataCombinGiftProgress giftProgressResp;

    public DataHiddenGiftOrderResp getHiddenLottieGiftResp() {
        return hiddenLottieGiftResp;
    }

    public DataCombinGiftProgress getGiftProgressResp() {
        return giftProgressResp;
    }
}
