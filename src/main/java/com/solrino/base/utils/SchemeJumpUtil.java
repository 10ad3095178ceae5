/*
 * Opens a link string with an ACTION_VIEW intent whose handling depends on the link's scheme;
 * openUrl, openUrlWithFlag and the jump aliases all end in openScheme. http and https links are
 * encoded again and wrapped by DeepLinkBuilder into an in-app web-page link. "kilanovel" links
 * open directly, with an optional new-task flag and the source page id. All other schemes always
 * get a new-task flag. Separately, appendQueryParam decodes a link and appends one key=value pair.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.log.Logger;
import com.solrino.config.DeepLinkBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * H5网页或者scheme里的跳转.
 */

public class SchemeJumpUtil {

    private static final String TAG = "H5OrSchemeJumpUtil";

    /**
     * 跳转H5页面或scheme.
     *
     * @param url 页面地址
     */
    public static void openUrl(Context context, String url) {
        openUrlWithFlag(context, url, false);
    }

    /**
     * 跳转H5页面或scheme.
     *
     * @param url 页面地址
     * @param newTask true-以新任务栈打开页面
     */
    public static void openUrlWithFlag(Context context, String url, boolean newTask) {
        // Passes a null nickname and page type 0 to the web-page builder.
        openScheme(context, url, newTask, null, 0);
    }

    /**
     * 跳转H5页面或scheme.
     *
     * @param context context
     * @param url 链接地址
     * @param newTask 是否开新的activity
     * @param nickName 昵称
     * @param pageType 页面类型
     */
    public static void openScheme(Context context, String url,
                                  boolean newTask, String nickName, int pageType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any failure, such as a malformed percent escape or no activity able to handle the
        // intent, is caught below and ignored, so callers get no signal.
        try {
            // Decoding first turns percent-encoded characters back into plain ones, so the scheme
            // can be read from a link that arrived encoded.
            String urlDecode = URLDecoder.decode(url, "UTF-8");
            if (urlDecode != null) {
                Uri uri = Uri.parse(urlDecode);
                String scheme = uri.getScheme();
                if (TextUtils.isEmpty(scheme) || null == context) {
                    return;
                }

                // startsWith matches both http and https. The decoded link is encoded again so it
                // travels as a single parameter inside the deep link; the one-argument
                // URLEncoder.encode uses the platform default charset.
                if (scheme.startsWith("http")) {
                    // 处理http
                    String deepLinkUrl = DeepLinkBuilder
                            .buildWebpageUrl(URLEncoder.encode(urlDecode), pageType, nickName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
                    context.startActivity(intent);
                    Logger.log(TAG, "跳转H5页：" + urlDecode);
                } else if (scheme.startsWith("kilanovel")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Added only on request, because the caller's context may already be an
                    // activity that can start others in its own task.
                    if (newTask) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // 开新activity添加来源页面
                    if (context instanceof PageIdProvider) {
                        intent.putExtra("key_source_page",
                                ((PageIdProvider) context).getUxaPageId());
                    }

                    context.startActivity(intent);
                    Logger.log(TAG, "scheme 处理：" + uri.toString());
                } else if (scheme.startsWith("sinaweibo")) {
                //新浪微博scheme
                    Intent shareCallback = new Intent(Intent.ACTION_VIEW, uri);
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, so this branch and the one below set it whatever
                    // newTask says.
                    shareCallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(shareCallback);
                    Logger.log(TAG, "scheme 处理：" + uri.toString());
                } else {
                    Intent shareCallback = new Intent(Intent.ACTION_VIEW, uri);
                    shareCallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(shareCallback);
                    Logger.log(TAG, "其他scheme处理：" + uri.toString());
                }
            }
        } catch (Throwable throwable) {
            // 跳转失败时忽略
        }
    }

    /**
     * URL参数拼接.
     *
     * @param url source url.
     * @param token token string.
     */
    public static String appendQueryParam(String url, String token, String uid) {

        // Returns null for a null or empty link; otherwise returns the decoded link with the pair
        // appended. UTF-8 is always supported, so the catch below does not fire in practice.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            url = URLDecoder.decode(url, "utf-8");
            // Example: "a?x=1" with key "t" and value "5" gives "a?x=1&t=5", while "a" gives
            // "a?t=5". Neither the key nor the value is encoded.
            if (url.contains("?")) {  //若url原本包含【？】，则再次拼接参数要加【&】
                url = url + "&" + token + "=" + uid;
            } else {
                url = url + "?" + token + "=" + uid;
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return url;
    }

    public static String appendParam(String url, String key, String value) {
        return appendQueryParam(url, key, value);
    }

    public static void jump(Context context, String url) {
        openUrl(context, url);
    }

    public static void jumpTo(Context context, String url) {
        openUrl(context, url);
    }

    public static void jumpWithOption(Context context, String url, boolean newTask) {
        openUrlWithFlag(context, url, newTask);
    }
}
