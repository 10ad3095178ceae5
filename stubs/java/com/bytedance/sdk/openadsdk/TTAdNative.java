// Stand-in for the Pangle (bytedance) ad SDK: every request answers that no ad is available.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {
    /** Error code for "no ad to show". */
    public static final int ERROR_NO_AD = 20001;
    private static final String NO_AD = "no ad available";

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /**
     * Each load here calls onError at once on the caller's thread; the SDK fetches ads
     * asynchronously.
     */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }
}
