package com.solrino.kilanovel.thirdplatform.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.solrino.base.log.Logger;
import com.solrino.base.share.ShareData;

/**
 * Stand-in for the platform share SDK calls (Weibo, WeChat, QQ): it logs each share and sends nothing.
 */
public class ShareManager {

    private static final String TAG = "ShareManager";

    private static boolean authorizing;

    public static void setAuthorizing(boolean authorizing) {
        ShareManager.authorizing = authorizing;
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An authorization that was waiting for its result ends here.
        authorizing = false;
    }

    public static void handleWeiboResponse(Intent intent, WbShareCallback callback) {
        Logger.info(TAG, "weibo response, nothing was sent");
    }

    private static void send(String platform, ShareData shareData) {
        Logger.info(TAG, "share to " + platform + " not sent: "
                + (shareData == null ? "-" : shareData.getShareId()));
    }

    public static void shareWebToWeibo(Activity activity, String appKey, ShareData shareData) {
        send("weibo", shareData);
    }

    public static void shareWebToWechat(Activity activity, String appId, ShareData shareData) {
        send("wechat", shareData);
    }

    public static void shareWebToWechatTimeline(Activity activity, String appId, ShareData shareData) {
        send("wechat timeline", shareData);
    }

    public static void shareToQq(Activity activity, String appId, ShareData shareData) {
        send("qq", shareData);
    }

    public static void shareToQzone(Activity activity, String appId, ShareData shareData) {
        send("qzone", shareData);
    }

    public static void shareImageToWeibo(Activity activity, String appKey, ShareData shareData) {
        send("weibo", shareData);
    }

    public static void shareImageToWechat(Activity activity, String appId, String imagePath, ShareData shareData) {
        send("wechat", shareData);
    }

    public static void shareImageToWechatTimeline(Activity activity, String appId, String imagePath, ShareData shareData) {
        send("wechat timeline", shareData);
    }

    public static void shareImageToQq(Activity activity, String appId, ShareData shareData, String imagePath) {
        send("qq", shareData);
    }

    public static void shareImageToQzone(Activity activity, String appId, ShareData shareData, String imagePath) {
        send("qzone", shareData);
    }

    public static void shareTextToWeibo(Activity activity, String appKey, ShareData shareData) {
        send("weibo", shareData);
    }

    public static void shareTextToWechat(Activity activity, String appId, ShareData shareData) {
        send("wechat", shareData);
    }

    public static void shareTextToWechatTimeline(Activity activity, String appId, ShareData shareData) {
        send("wechat timeline", shareData);
    }

    public static void shareVideoToWechat(Activity activity, String appId, String title, String desc,
                                          String url, String thumbUrl, ShareData shareData) {
        send("wechat", shareData);
    }

    public static void shareVideoToWechatTimeline(Activity activity, String appId, String title, String desc,
                                                  String url, String thumbUrl, ShareData shareData) {
        send("wechat timeline", shareData);
    }

    public static void shareToWeibo(Activity activity, String appKey, ShareData shareData) {
        send("weibo", shareData);
    }

    public static void shareToWechat(Activity activity, String appId, ShareData shareData) {
        send("wechat", shareData);
    }
}
