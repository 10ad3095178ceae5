// Stand-in for the payment SDKs (a billing service, not rebuilt here): every payment answers failed, nothing is ever paid.
package com.solrino.kilanovel.thirdplatform.pay;

import android.app.Activity;

/**
 * 支付入口：微信、支付宝的支付与签约。这里没有支付渠道，所有支付都回调失败，签约不做任何事。
 */
public class PayManager {

    /** 没有可用支付渠道时结果里的状态码 */
    public static final String RESULT_UNAVAILABLE = "unavailable";

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final PayManager INSTANCE = new PayManager();

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void wechatPay(Activity activity, String payParams, PayCallback callback) {
        // The callback runs inside this call, before it returns, with a FAILED status and
        // RESULT_UNAVAILABLE. The activity and payParams are not read.
        answerUnpaid(callback, "wechat pay is not available");
    }

    /**
     * Another name for wechatPay, so every WeChat entry point answers the same way.
     */
    public void wxPay(Activity activity, String payParams, PayCallback callback) {
        wechatPay(activity, payParams, callback);
    }

    public void payWechat(Activity activity, String payParams, PayCallback callback) {
        wechatPay(activity, payParams, callback);
    }

    public void aliPay(Activity activity, String payParams, PayCallback callback) {
        answerUnpaid(callback, "alipay is not available");
    }

    public void payAlipay(Activity activity, String payParams, PayCallback callback) {
        aliPay(activity, payParams, callback);
    }

    public void signAliPayContract(Activity activity, String contractParams, PayCallback callback) {
        answerUnpaid(callback, "alipay contract is not available");
    }

    /**
     * Takes no callback, so the caller gets no answer of any kind from WeChat signing.
     */
    public void signWechatContract(Activity activity, String contractParams) {
    }

    private void answerUnpaid(PayCallback callback, String message) {
        // With a null callback the failure is reported to nobody.
        if (callback != null) {
            callback.onPayResult(new PayResult2(PayResult2.PayStatus.FAILED, RESULT_UNAVAILABLE, message));
        }
    }
}
