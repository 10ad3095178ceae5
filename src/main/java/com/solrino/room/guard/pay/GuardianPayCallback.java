package com.solrino.room.guard.pay;

/**
 * 入团支付的结果，交给打开支付弹窗的页面
 */
public interface GuardianPayCallback {

    /**
     * 下单成功
     */
    void onPayResult(String result, boolean success);

    /**
     * 下单失败或取消
     */
    void onPayCancel();
}
