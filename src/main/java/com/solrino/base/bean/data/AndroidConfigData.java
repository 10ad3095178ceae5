/*
 * Pairs two LottieHeadConfigData settings, one for the receiver and one for the sender; either may
 * be null.
 */
package com.solrino.base.bean.data;

public class AndroidConfigData implements BaseData {

    private LottieHeadConfigData receiver;
    private LottieHeadConfigData sender;

    public LottieHeadConfigData getReceiver() {
        return receiver;
    }

    public LottieHeadConfigData getSender() {
        return sender;
    }
}
