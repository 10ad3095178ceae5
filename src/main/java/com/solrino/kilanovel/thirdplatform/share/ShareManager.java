/*
 * Sends shares to the social platforms. Each WeChat path builds the SDK object for its kind of
 * content (web page, image, text, video or mini program), wraps it in a WXMediaMessage and passes
 * it to sendToWechat. That method sets title and description, builds a SendMessageToWX request for
 * a chat or the timeline, and sends it with the api from WxApiProvider. The Weibo, QQ and Qzone
 * entries all route through send.
 */
package com.solrino.kilanovel.thirdplatform.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.solrino.base.log.Logger;
import com.solrino.base.share.ShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * The platform shares. WeChat goes through its SDK; Weibo and QQ are a stand-in that logs each
 * share and sends nothing.
 */
public class ShareManager {

    private static final String TAG = "ShareManager";

    private static boolean authorizing;

    public static void setAuthorizing(boolean authorizing) {
        ShareManager.authorizing = authorizing;
    }

    /**
     * The Context overload only forwards, so both entry points end the same way.
     */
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

    /**
     * shareData may be null here; the log line then shows - in place of its share id.
     */
    private static void send(String platform, ShareData shareData) {
        Logger.info(TAG, "share to " + platform + " not sent: "
                + (shareData == null ? "-" : shareData.getShareId()));
    }

    public static void shareWebToWeibo(Activity activity, String appKey, ShareData shareData) {
        send("weibo", shareData);
    }

    /**
     * A chat share takes the share data's WeChat url and description; shareData must not be null,
     * as its getters are called at once.
     */
    public static void shareWebToWechat(Activity activity, String appId, ShareData shareData) {
        sendWebToWechat(activity, appId, shareData.getUrlWx(), shareData.getDescWx(), shareData,
                SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * The timeline share takes its own url and description, so the same share can read differently
     * in the two scenes.
     */
    public static void shareWebToWechatTimeline(Activity activity, String appId, ShareData shareData) {
        sendWebToWechat(activity, appId, shareData.getUrlWxTime(), shareData.getDescWxTime(), shareData,
                SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * url becomes the page the message opens; the title always comes from the share data.
     */
    private static void sendWebToWechat(Activity activity, String appId, String url, String desc,
                                        ShareData shareData, int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        sendToWechat(activity, appId, new WXMediaMessage(page), shareData.getTitle(), desc, "webpage", scene);
    }

    /** Hands the message to WeChat for the scene (a chat or the timeline). */
    private static void sendToWechat(Context context, String appId, WXMediaMessage message, String title,
                                     String desc, String kind, int scene) {
        // Title and description are set here for every kind, so callers pass null where a kind has
        // none: image shares give no description and text shares no title.
        message.title = title;
        message.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WeChat echoes the transaction in its response, so the kind prefix ahead of the current
        // millisecond tells which kind of share is being answered.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // The api is looked up on every send; WxApiProvider creates and registers it only the
        // first time or when the app id changes.
        WxApiProvider.getWxApi(context, appId).sendReq(req);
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
        sendImageToWechat(activity, appId, imagePath, shareData, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareImageToWechatTimeline(Activity activity, String appId, String imagePath, ShareData shareData) {
        sendImageToWechat(activity, appId, imagePath, shareData, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Only the path is set on the image object; no bytes and no thumbnail are attached to the
     * message.
     */
    private static void sendImageToWechat(Activity activity, String appId, String imagePath, ShareData shareData,
                                          int scene) {
        WXImageObject image = new WXImageObject();
        image.imagePath = imagePath;
        sendToWechat(activity, appId, new WXMediaMessage(image), shareData.getTitle(), null, "img", scene);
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

    /**
     * A text share reuses the chat description as its text and has no title.
     */
    public static void shareTextToWechat(Activity activity, String appId, ShareData shareData) {
        sendTextToWechat(activity, appId, shareData.getDescWx(), SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareTextToWechatTimeline(Activity activity, String appId, ShareData shareData) {
        sendTextToWechat(activity, appId, shareData.getDescWxTime(), SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * The same text is both the object's content and the message description.
     */
    private static void sendTextToWechat(Activity activity, String appId, String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        sendToWechat(activity, appId, new WXMediaMessage(textObject), null, text, "text", scene);
    }

    /**
     * Title and description come from the arguments here, not from the share data.
     */
    public static void shareVideoToWechat(Activity activity, String appId, String title, String desc,
                                          String url, String thumbUrl, ShareData shareData) {
        sendVideoToWechat(activity, appId, title, desc, url, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareVideoToWechatTimeline(Activity activity, String appId, String title, String desc,
                                                  String url, String thumbUrl, ShareData shareData) {
        sendVideoToWechat(activity, appId, title, desc, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void sendVideoToWechat(Activity activity, String appId, String title, String desc, String url,
                                          int scene) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        sendToWechat(activity, appId, new WXMediaMessage(video), title, desc, "video", scene);
    }

    public static void shareToWeibo(Activity activity, String appKey, ShareData shareData) {
        send("weibo", shareData);
    }

    /** Shares the mini program the share data names, with its web page for older WeChat clients. */
    public static void shareToWechat(Activity activity, String appId, ShareData shareData) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = shareData.getUrlWx();
        miniProgram.userName = shareData.getMiniProgramId();
        miniProgram.path = shareData.getMiniProgramPath();
        sendToWechat(activity, appId, new WXMediaMessage(miniProgram), shareData.getTitle(), shareData.getDescWx(),
                "miniProgram", SendMessageToWX.Req.WXSceneSession);
    }
}
