/*
 * Sends WeChat payment and contract-signing requests for the PayService interface. sendPay turns a
 * "key=value&key=value" payData string into a WechatPayOrder and sends it as a PayReq through the
 * IWXAPI from WxApiProvider. signContract parses JSON into WeChatPayData and sends its fields as
 * an open-business webview request. Both methods return without doing anything when the activity
 * is null or the data string is empty.
 */
package com.solrino.kilanovel.thirdplatform.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.solrino.base.bean.data.WeChatPayData;
import com.solrino.kilanovel.thirdplatform.pay.PayCallback;
import com.solrino.kilanovel.thirdplatform.pay.PayResult;
import com.solrino.kilanovel.thirdplatform.pay.PayService;
import com.solrino.kilanovel.thirdplatform.share.WxApiProvider;

import java.util.HashMap;

/**
 * 微信支付实现类
 *
 */
public class WechatPayHandler implements PayService {


    @Override
    public void sendPay(Activity activity, String payData, PayCallback callback) {
        if (activity == null || TextUtils.isEmpty(payData)) {
            return;
        }
        //处理支付数据
        IWXAPI wxApi = WxApiProvider.getWxApi(activity, "YOUR_WECHAT_APP_ID");
        WechatPayOrder wechatPayOrder = parseOrder(payData);
        if(wechatPayOrder != null){
            // The PayReq fields are copied one by one from the parsed order; a key missing from
            // payData leaves the matching field null.
            PayReq req = new PayReq();
            req.appId = wechatPayOrder.getAppid();
            req.partnerId = wechatPayOrder.getPartnerid();
            req.prepayId = wechatPayOrder.getPrepayid();
            req.nonceStr = wechatPayOrder.getNoncestr();
            req.timeStamp = wechatPayOrder.getTimestamp();
            req.packageValue = wechatPayOrder.getWechatPackage();
            req.sign = wechatPayOrder.getSign();
            // extData is not read from payData; parseOrder always sets it to "android_wechat_pay".
            req.extData = wechatPayOrder.getExtData();
            wxApi.sendReq(req);
        }
    }

    @Override
    public void onPayResult(Activity activity, PayResult payResult, PayCallback callback) {

    }


    /**
     * 将"key=value&key=value"形式的支付信息解析为订单
     */
    private WechatPayOrder parseOrder(String payData) {
        WechatPayOrder order = new WechatPayOrder();
        String[] splitStrs = payData.split("&");
        for (String item : splitStrs) {
            // Splits on the first "=", so "package=Sign=WXPay" gives key "package" and value
            // "Sign=WXPay". An item without "=" makes indexOf return -1, and substring(0, -1)
            // throws StringIndexOutOfBoundsException.
            int index = item.indexOf("=");
            String key = item.substring(0, index);
            String value = item.substring(index + 1, item.length());
            // Unrecognised keys are skipped; when a key appears twice, the later value overwrites
            // the earlier one.
            switch (key) {
                case "appid":
                    order.setAppid(value);
                    break;
                case "noncestr":
                    order.setNoncestr(value);
                    break;
                case "package":
                    order.setWechatPackage(value);
                    break;
                case "partnerid":
                    order.setPartnerid(value);
                    break;
                case "prepayid":
                    order.setPrepayid(value);
                    break;
                case "sign":
                    order.setSign(value);
                    break;
                case "timestamp":
                    order.setTimestamp(value);
                    break;
            }
        }
        order.setExtData("android_wechat_pay");
        return order;
    }

    @Override
    public void signContract(Activity activity, String contractData) {
        if (activity == null || TextUtils.isEmpty(contractData)) {
            return;
        }
        Gson gson = new Gson();
        // Each getter below is read under its snake_case key; a field absent from the JSON puts a
        // null value into the map.
        WeChatPayData weChatPayData = gson.fromJson(contractData, WeChatPayData.class);
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", weChatPayData.getAppid());
        map.put("contract_code", weChatPayData.getContract_code());
        map.put("contract_display_account", weChatPayData.getContract_display_account());
        map.put("mch_id", weChatPayData.getMch_id());
        map.put("notify_url", weChatPayData.getNotify_url());
        map.put("plan_id", weChatPayData.getPlan_id());
        map.put("request_serial", weChatPayData.getRequest_serial());
        map.put("return_app", weChatPayData.getReturn_app());
        map.put("timestamp", weChatPayData.getTimestamp());
        map.put("version", weChatPayData.getVersion());
        map.put("sign", weChatPayData.getSign());

        req.queryInfo = map;
        IWXAPI wxApi = WxApiProvider.getWxApi(activity, "YOUR_WECHAT_APP_ID");
        wxApi.sendReq(req);
    }
}
