/*
 * Opens the Kila app through its deep link when its package is installed, and otherwise starts
 * downloading its APK. The installed check reads the package name from resources. The deep-link
 * branch decodes and parses the built URL and launches it in a new task, and any throwable there
 * is reported to Bugly instead of propagating. The download branch shows a toast and stops if the
 * same APK URL is already downloading.
 */
package com.solrino.kilanovel.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.base.manage.ApkDownLoadManager;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.kilanovel.R;

import java.net.URLDecoder;

/**
 * 已安装Kila时通过deep link打开，否则下载Kila安装包。
 */
public class KilaDownloadHelper {

    private static final String TAG = "GuideDownloadKilaHelp";

    /**
     * Same as openOrDownloadApp.
     */
    public static void open(Context context) {
        openOrDownloadApp(context);
    }

    public static void openOrDownloadApp(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        boolean result = AudioUtils.isAppInstalled(context, resources.getString(R.string.kila_package_name));//判断是否安装
        if (result) {//已安装
            try {
                String urlEncode = DeepLinkBuilder.buildLiveSchemeUrl();
                // The builder result is URL-encoded, so it is decoded as UTF-8 before Uri.parse
                // can read its scheme.
                String url = URLDecoder.decode(urlEncode, "UTF-8");
                if (url != null) {
                    Uri uri = Uri.parse(url);
                    // A URL without a scheme starts nothing and shows no message.
                    if (!TextUtils.isEmpty(uri.getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            } catch (Throwable e) {
                // Catches anything from decoding or from startActivity, for example when no
                // activity handles the link, so the caller never sees the failure.
                CrashReport.postCatchedException(e);
            }
        } else {
            // The same URL is checked here and passed to download below; if it is already in
            // progress, only a toast is shown, which avoids a second download of the same file.
            if (ApkDownLoadManager.getInstance().isDownloading("https://download.vendor.example/apk/KilaKila_YDDL_55.apk")) {
                ToastUtils.show(context.getString(R.string.download_downLoading));
                return;
            }
            ApkDownLoadManager.getInstance().download(resources.getString(R.string.kila_app_name),
                    "https://download.vendor.example/apk/KilaKila_YDDL_55.apk", null);
        }
    }

}
