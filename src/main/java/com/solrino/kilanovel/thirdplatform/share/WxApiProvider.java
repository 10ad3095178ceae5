/*
 * Keeps one WeChat api object together with the app id it was made for. getWxApi reuses it while
 * the same id is asked for and replaces it when another id comes; the method is synchronized, so
 * two threads cannot create it at the same time.
 */
package com.solrino.kilanovel.thirdplatform.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands out the WeChat SDK's api object for an app id, registered with WeChat once per app id.
 */
public class WxApiProvider {

    private static IWXAPI api;
    private static String apiAppId;

    public static synchronized IWXAPI getWxApi(Context context, String appId) {
        if (api == null || !appId.equals(apiAppId)) {
            // The application context keeps the static field from holding on to an Activity; appId
            // must not be null, since equals is called on it.
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            api.registerApp(appId);
            apiAppId = appId;
        }
        return api;
    }
}
