/*
 * The result of placing an order: the order number, the payment parameters as one string, a
 * first-payment text and a freePay flag.
 */
package com.solrino.base.bean.data;

public class DataOrder implements BaseData {
    private String firstPayText;
    private String orderNo;
    private String payParams;
    private boolean freePay;

    public String getFirstPayText() {
        return firstPayText;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayParams() {
        return payParams;
    }

    public boolean isFreePay() {
        return freePay;
    }
}
