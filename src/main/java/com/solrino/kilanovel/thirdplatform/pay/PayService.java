/*
 * One payment channel: sendPay starts a payment, and onPayResult turns the channel's raw PayResult
 * into a PayCallback answer.
 */
package com.solrino.kilanovel.thirdplatform.pay;

import android.app.Activity;

/**
 * 一个支付渠道：发起支付、处理渠道返回的结果、签约自动续费
 */
public interface PayService {

    void sendPay(Activity activity, String payData, PayCallback callback);

    void onPayResult(Activity activity, PayResult payResult, PayCallback callback);

    void signContract(Activity activity, String contractData);
}
