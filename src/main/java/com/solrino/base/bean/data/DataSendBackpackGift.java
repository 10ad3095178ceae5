/*
 * Wraps one DataHiddenGiftOrderResp, held in hiddenLottieGiftResp, with a getter only.
 */
package com.solrino.base.bean.data;

public class DataSendBackpackGift implements BaseData {
    private DataHiddenGiftOrderResp hiddenLottieGiftResp;

    public DataHiddenGiftOrderResp getHiddenLottieGiftResp() {
        return hiddenLottieGiftResp;
    }
}
