/*
 * Carries a payment's outcome to the screen: one of three statuses, the channel's status code and
 * an error text, all fixed when it is built.
 */
package com.solrino.kilanovel.thirdplatform.pay;

/**
 * 交给页面的支付结果：状态、支付渠道返回的状态码和错误信息
 */
public class PayResult2 {

    public enum PayStatus {
        SUCCESS, FAILED, CANCELED
    }

    private final PayStatus status;
    private final String resultStatus;
    private final String errorMsg;

    public PayResult2(PayStatus status, String resultStatus, String errorMsg) {
        this.status = status;
        this.resultStatus = resultStatus;
        this.errorMsg = errorMsg;
    }

    public PayStatus getStatus() {
        return status;
    }

    /**
     * Returns the same status as getStatus.
     */
    public PayStatus getPayStatus() {
        return status;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
