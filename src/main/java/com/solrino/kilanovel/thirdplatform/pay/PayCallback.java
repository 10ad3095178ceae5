/*
 * PayManager calls this once per payment request, synchronously, with a PayResult2.
 */
package com.solrino.kilanovel.thirdplatform.pay;

/**
 * 支付结果回调
 */
public interface PayCallback {

    void onPayResult(PayResult2 result);
}
