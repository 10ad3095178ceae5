// Stand-in for the Pangle (bytedance) ad SDK: no ad service is reachable here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager manager;

    private TTAdSdk() {
    }

    /**
     * Both arguments are ignored here, unlike the SDK.
     */
    public static TTAdManager init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
