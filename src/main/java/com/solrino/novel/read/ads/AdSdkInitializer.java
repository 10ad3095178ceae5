/*
 * Starts the ad SDK once per process and hands out its manager afterwards. init must run before
 * getAdManager. Otherwise getAdManager reports the failure through the common service and throws,
 * and the static flag shared by both methods enforces that order.
 */
package com.solrino.novel.read.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solrino.base.app.ServiceHub;

public class AdSdkInitializer {

    /**
     * Set once the SDK init call returns and never reset.
     */
    private static boolean initialized = false;

    /**
     * Reports before throwing, so the misuse is recorded even if a caller catches the exception.
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            RuntimeException runtimeException = new RuntimeException("TTAdSdk is not init, please check.");
            ServiceHub.getInstance().getCommonService().reportException(runtimeException);
            throw runtimeException;
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, boolean isDebug) {
        AdSdkInitializer.initSdk(context, isDebug);
    }

    private static void initSdk(Context context, boolean isDebug) {
        // Later calls are ignored, so the debug flag of the first call picks the app id for the
        // whole process.
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context, isDebug));
            initialized = true;
        }
    }

    private static TTAdConfig buildConfig(Context context, boolean isDebug) {
        // The debug flag only selects the app id; SDK debug logging stays off in both builds.
        return new TTAdConfig.Builder()
                .appId(isDebug ? "DEBUG_APP_ID_PLACEHOLDER" : "RELEASE_APP_ID_PLACEHOLDER")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(context.getPackageName())
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程
                .needClearTaskReset()
                .build();

    }

}
