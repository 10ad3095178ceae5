/*
 * Builds share messages with the Weibo SDK and sends them through a WbShareHandler. Each public
 * share method schedules a Runnable on BackgroundExecutor with a 100 ms delay. The Runnable builds
 * a WeiboMultiMessage with text plus an optional web page, image or picture attachment, then sends
 * it through createShareHandler. createShareHandler makes a new handler from the context and keeps
 * it in the static field that getShareHandler returns. Callers must pass an Activity as the
 * context, because createShareHandler casts it.
 */
package com.solrino.kilanovel.thirdplatform.share.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.LogUtil;
import com.solrino.kilanovel.thirdplatform.share.ShareImageUtil;
import com.solrino.library.thread.BackgroundExecutor;

import java.io.File;
import java.net.URL;

public class WeiboShareHelper {

    /**
     * A 30 KB limit passed to compressBitmap for web-page thumbnails.
     */
    private static final int MAX_THUMB_SIZE = 30 * 1024;

    /**
     * Replaced by each createShareHandler call with a non-null context, so it holds the handler
     * from the latest share, or null before the first one.
     */
    private static WbShareHandler shareHandler;

    public static WbShareHandler createShareHandler(Context context, String appId) {
        //开启微博sdk的日志输出
        LogUtil.enableLog();
        // With a null context no handler is made, and the previous static value, possibly null, is
        // returned. Any other context must be an Activity, or the cast throws.
        if (context != null) {
            shareHandler = new WbShareHandler((Activity) context);
            shareHandler.registerApp();
        }

        return shareHandler;
    }

    public static WbShareHandler getShareHandler() {
        return shareHandler;
    }

    /**
     * The web page carries the title, the text as its description, jumpUrl as its action URL, the
     * image string as its identify field, and a compressed thumbnail.
     */
    private static void shareWebpage(final Context context,
                                     final String appId,
                                     final String target,
                                     final String packageName,
                                     final String title,
                                     final String text,
                                     final String image,
                                     final String jumpUrl) {

        BackgroundExecutor.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
                TextObject mTextObject = new TextObject();
                mTextObject.text = text;
                weiboMessage.textObject = mTextObject;

                WebpageObject webpageObject = new WebpageObject();
                webpageObject.description = text;

                // If the image can't be loaded or its bitmap was recycled, the default thumb is
                // compressed instead, so a thumbnail is still attempted.
                Bitmap bitmap = ShareImageUtil.loadBitmap(image);
                byte[] compressed;
                if (bitmap == null || bitmap.isRecycled()) {
                    Bitmap defaultBitmap = ShareImageUtil.getDefaultThumb(context);
                    compressed = ShareImageUtil.compressBitmap(context, defaultBitmap, MAX_THUMB_SIZE, true);
                } else {
                    compressed = ShareImageUtil.compressBitmap(context, bitmap, MAX_THUMB_SIZE, true);
                }
                webpageObject.thumbData = compressed;

                webpageObject.actionUrl = jumpUrl;
                webpageObject.identify = image;
                webpageObject.title = title;
                weiboMessage.mediaObject = webpageObject;
                WeiboShareHelper.createShareHandler(context, appId).shareMessage(weiboMessage, false);
            }
        }, 100);

    }


    /**
     * A null or empty target goes through shareDefaultLink, which supplies a fixed download page
     * as the target. Otherwise the given target is passed on. Both paths pass the same fixed
     * string as packageName.
     */
    public static void shareLink(final Context context, final String appId, final String target, final String title, final String text, final String image, final String jumpUrl) {
        if (TextUtils.isEmpty(target)) {
            shareDefaultLink(context, appId, title, text, image, jumpUrl);
        } else {
            shareWebpage(context, appId, target,
                    "email,direct_messages_read,direct_messages_write,\"\n" +
                            "                + \"friendships_groups_read,friendships_groups_write,statuses_to_me_read,\"\n" +
                            "                + \"follow_app_official_microblog,\" + \"invitation_write"
                    , title, text, image, jumpUrl);
        }
    }

    private static void shareDefaultLink(final Context context, final String appId, final String title, final String text, final String image, final String jumpUrl) {
        shareWebpage(context, appId, "https://novel.example/forapp/download",
                "email,direct_messages_read,direct_messages_write,\"\n" +
                        "                + \"friendships_groups_read,friendships_groups_write,statuses_to_me_read,\"\n" +
                        "                + \"follow_app_official_microblog,\" + \"invitation_write",
                title, text, image, jumpUrl);
    }

    /**
     * Reads the bytes at path and decodes them with decodeBitmap(content, 32). If that throws,
     * mediaObject stays unset and only the text is sent.
     */
    public static void shareImage(final Context context, final String appId, final String target, final String text, final String path) {
        BackgroundExecutor.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
                TextObject mTextObject = new TextObject();
                mTextObject.text = text;
                weiboMessage.textObject = mTextObject;

                byte[] content = ShareImageUtil.readBytes(path);
                ImageObject imageObject = new ImageObject();
                try {
                    Bitmap compressed = ShareImageUtil.decodeBitmap(content, 32);
                    imageObject.setImageObject(compressed);
                    weiboMessage.mediaObject = imageObject;
                } catch (Exception e) {
                    // 图片处理失败时只分享文字
                }
                WeiboShareHelper.createShareHandler(context, appId).shareMessage(weiboMessage, false);
            }
        }, 100);

    }

    /**
     * Sends a message holding only a TextObject.
     */
    public static void shareText(final Context context, final String appId, final String target, final String text) {
        BackgroundExecutor.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
                TextObject mTextObject = new TextObject();
                mTextObject.text = text;
                weiboMessage.textObject = mTextObject;
                WeiboShareHelper.createShareHandler(context, appId).shareMessage(weiboMessage, false);
            }
        }, 100);
    }

    /**
     * The picture goes into imageObject, not mediaObject, and only when image is non-empty. The
     * object that createImageObject returns may hold no bitmap if loading failed.
     */
    public static void shareTextWithImage(final Context context, final String appId, final String target, final String text, final String image) {
        BackgroundExecutor.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                TextObject mTextObject = new TextObject();
                mTextObject.text = text;
                weiboMessage.textObject = mTextObject;

                if (!TextUtils.isEmpty(image)) {
                    weiboMessage.imageObject = createImageObject(image);
                }
                WeiboShareHelper.createShareHandler(context, appId).shareMessage(weiboMessage, false);
            }
        }, 100);

    }
    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private static ImageObject createImageObject(String url) {
        // Strings starting with "http" are downloaded, and anything else is treated as a local
        // file path. Errors are printed and the ImageObject is returned as it stands, not thrown.
        ImageObject imageObject = new ImageObject();
        try {
            Bitmap bitmap = null;
            if (url.startsWith("http") || url.startsWith("https")) {
                URL netUrl = new URL(url);
                bitmap = BitmapFactory.decodeStream(netUrl.openConnection().getInputStream());
                if (bitmap == null) {
                    return imageObject;
                }
                // An oversized download is decoded again over a fresh connection, because the
                // first stream was used up, with inSampleSize = byteCount / 2 MB. Example:
                // 3000×2000 ARGB_8888 is 24,000,000 bytes, and 24000000 / 2097152 = 11. The
                // decoder rounds that down to the power of two 8, giving 375×250.
                if (bitmap.getByteCount() > 2097152) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = bitmap.getByteCount() / 2097152;
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(netUrl.openConnection().getInputStream(), null, options);
                }
            } else {
                File file = new File(url);
                if (file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // The limit is checked against the file size on disk, not the decoded size.
                    // Files over 2 MB are decoded at half width and half height.
                    if (file.length() > 2097152) {
                        options.inSampleSize = 2;
                    }
                    bitmap = BitmapFactory.decodeFile(url, options);
                    if (bitmap == null) {
                        return imageObject;
                    }
                }
            }
            imageObject.setImageObject(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageObject;
    }

}
