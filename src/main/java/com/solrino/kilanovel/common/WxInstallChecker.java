/*
 * Asks the WeChat API object from WxApiProvider whether the WeChat app is installed on the device.
 */
package com.solrino.kilanovel.common;

import android.content.Context;

import com.solrino.kilanovel.thirdplatform.share.WxApiProvider;

/**
 * 是否装了微信，支付和分享前检查
 */
public class WxInstallChecker {

    public static boolean isWxAppInstalled(Context context) {
        return WxApiProvider.getWxApi(context, "YOUR_WECHAT_APP_ID").isWXAppInstalled();
    }
}
