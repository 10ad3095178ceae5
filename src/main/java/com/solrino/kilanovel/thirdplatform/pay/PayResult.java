/*
 * Holds a channel's raw status code and memo, both fixed when it is built. PayService.onPayResult
 * receives one of these to turn into a caller's answer.
 */
package com.solrino.kilanovel.thirdplatform.pay;

/**
 * 支付渠道 SDK 返回的原始结果
 */
public class PayResult {

    private final String resultStatus;
    private final String memo;

    public PayResult(String resultStatus, String memo) {
        this.resultStatus = resultStatus;
        this.memo = memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
