/*
 * Opens URLs in the in-app web view activities, passing the current token and uid. Every entry
 * point except openWebPageWithFlag ends in openWebPageRouted or openWebPageFromActivity, and the
 * latter is used only when a request code can be returned to an Activity. Both read the webType
 * query parameter: 1 opens the full-screen activity after reporting first-charge-gift analytics,
 * and any other or missing value opens the regular one. Any exception during routing falls back to
 * the regular web view.
 */
package com.solrino.kilanovel.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.webview.YxFullScreenWebViewActivity;
import com.solrino.kilanovel.webview.YxWebviewActivity;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

/**
 * 打开网页辅助类
 */

public class WebNavigator {

    /**
     * full-screen web page
     */
    private static final int FULL_SCREEN_WEB_TYPE = 1;

    /**
     * Open web page immediately
     *
     * @param context function context
     * @param url     web url
     */
    public static void openWebPage(Context context, String url) {
        // Defaults: login not required, no source tag, position 0.
        openWebPageRouted(context, url, false, null, 0);
    }

    public static void open(Context context, String url) {
        openWebPage(context, url);
    }

    public static void openUrl(Context context, String url) {
        openWebPage(context, url);
    }

    public static void openForResult(Context context, String url, int code) {
        openWebPageForCode(context, url, code);
    }

    /**
     * Open web page immediately
     *
     * @param context controller context
     * @param url     web url
     */
    public static void openWebPageForCode(Context context, String url, int code) {
        // Only an Activity can receive a result; for any other context the code is ignored and the
        // page opens normally.
        if (context instanceof Activity) {
            openWebPageFromActivity((Activity) context, url, false, null, 0, code);
        } else {
            openWebPageRouted(context, url, false, null, 0);
        }
    }

    /**
     * Open web page with flags
     */
    public static void openWebPageWithFlag(Context context, String url, boolean isLoginRequired) {
        // Skips webType routing entirely, so a full-screen URL still opens in the regular web
        // view.
        DataLogin user = LoginInfoManager.getInstance().getLoginData();
        YxWebviewActivity.launchWithFlag(context, url, LoginInfoManager.getInstance().getToken(),
                isLoginRequired, user != null ? user.getUidStr() : null);
    }

    public static void openWebPage(Context context, String url, boolean isLoginRequired,
                                   String sourceTag, int sourcePosition) {
        openWebPageRouted(context, url, isLoginRequired, sourceTag, sourcePosition);
    }

    /**
     * Open web page with routed webview type
     */
    public static void openWebPageRouted(Context context, String url, boolean isLoginRequired,
                                         String sourceTag, int sourcePosition) {
        // Token and uid are read at launch time; the uid is null when no login data is stored.
        DataLogin user = LoginInfoManager.getInstance().getLoginData();
        String accessToken = LoginInfoManager.getInstance().getToken();
        String uid = user != null ? user.getUidStr() : null;
        try {
            Uri uri = Uri.parse(url);
            String webTypeStr = uri.getQueryParameter("webType");
            if (!TextUtils.isEmpty(webTypeStr)) {
                // "webType=1" opens full screen; a non-numeric value such as "abc" throws
                // NumberFormatException and is handled by the catch below.
                int webType = Integer.parseInt(webTypeStr);
                if (webType == FULL_SCREEN_WEB_TYPE) {
                    trackFirstChargeGift(uri);
                    YxFullScreenWebViewActivity.launch(context, url, accessToken, uid, isLoginRequired);
                } else {
                    YxWebviewActivity.launch(context, url, accessToken, uid, isLoginRequired);
                }
            } else {
                YxWebviewActivity.launch(context, url, accessToken, uid, isLoginRequired);
            }

        } catch (Exception e) {
            // Any exception in the try, including a malformed URL or webType, falls back to the
            // regular web view so the page still opens.
            YxWebviewActivity.launch(context, url, accessToken, uid, isLoginRequired);
            e.printStackTrace();
        }

    }

    /**
     * Same routing as openWebPageRouted, but each launch is for a result with the given request
     * code.
     */
    public static void openWebPageFromActivity(Activity context, String url, boolean isLoginRequired,
                                               String sourceTag, int sourcePosition, int code) {
        DataLogin user = LoginInfoManager.getInstance().getLoginData();
        String accessToken = LoginInfoManager.getInstance().getToken();
        String uid = user != null ? user.getUidStr() : null;
        try {
            Uri uri = Uri.parse(url);
            String webTypeStr = uri.getQueryParameter("webType");
            if (!TextUtils.isEmpty(webTypeStr)) {
                int webType = Integer.parseInt(webTypeStr);
                if (webType == FULL_SCREEN_WEB_TYPE) {
                    trackFirstChargeGift(uri);
                    YxFullScreenWebViewActivity.launchForResult(context, url, accessToken, uid, isLoginRequired, code);
                } else {
                    YxWebviewActivity.launchForResult(context, url, accessToken, uid, isLoginRequired, code);
                }
            } else {
                YxWebviewActivity.launchForResult(context, url, accessToken, uid, isLoginRequired, code);
            }

        } catch (Exception e) {
            // Fallback for the result variant, keeping the request code.
            YxWebviewActivity.launchForResult(context, url, accessToken, uid, isLoginRequired, code);
            e.printStackTrace();
        }

    }

    /**
     * Called only before a full-screen launch; reads the from, activityId and pageName query
     * parameters.
     */
    private static void trackFirstChargeGift(Uri uri) {
        String from = uri.getQueryParameter("from");
        String activityId = uri.getQueryParameter("activityId");
        String pageName = uri.getQueryParameter("pageName");

        // Reports only when from or activityId is non-empty; the other value may still be null in
        // both maps.
        if (!TextUtils.isEmpty(from) || !TextUtils.isEmpty(activityId)) {
            // 首充礼包弹窗统计
            HashMap<String, String> map = new HashMap<>();
            map.put("from", from);
            map.put("activityId", activityId);
            // The same popup event goes to two sinks: StatisticsUtils here and AnalyticsManager
            // below with event type "1" and the page name.
            StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "firstchargegift_popUp", map);

            HashMap<String, String> analyticsExtras = new HashMap<>();
            analyticsExtras.put("from", from);
            analyticsExtras.put("activityId", activityId);
            AnalyticsManager.getInstance()
                    .builder(
                            "pay_amount",
                            "firstchargegift_popUp")
                    .setPageName(pageName)
                    .setEventType("1")
                    .setExtras(analyticsExtras)
                    .report();
        }
    }

}
