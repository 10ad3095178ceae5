/*
 * Wraps one hiddenLottieId, which is 0 when absent. DataGoods and DataGiftOrderResp both hold this
 * type.
 */
package com.solrino.base.bean.data;

public class DataHiddenGiftOrderResp implements BaseData {

    private long hiddenLottieId;

    public long getHiddenLottieId() {
        return hiddenLottieId;
    }
}
