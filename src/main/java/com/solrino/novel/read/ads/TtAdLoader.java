/*
 * Wraps the ad SDK's native-ad client to request splash, reward video and express ads for a slot.
 * It turns the SDK's callbacks into this app's SplashListener and AdEventListener calls. The
 * constructor fetches the SDK manager, so AdSdkInitializer.init must have run first or
 * construction throws. Each successful load attaches an interaction listener to the delivered ad,
 * and every outgoing call is skipped when the listener is null. Only the latest express ad is
 * kept, for destroy.
 */
package com.solrino.novel.read.ads;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.solrino.base.log.Logger;

import java.util.List;

public class TtAdLoader {

    /**
     * Created once per loader and reused for every request.
     */
    private TTAdNative mTTAdNative;
    /**
     * Overwritten by each express ad that binds, so destroy can reach only the most recent one.
     */
    private TTNativeExpressAd mTTAd;

    public TtAdLoader(Context context) {
        // 创建mTTAdNative对象,用于调用广告请求接口
        mTTAdNative = AdSdkInitializer.getAdManager().createAdNative(context);
    }


    /**
     * Reports null through onExpressAdResult on request error or when the ad list is empty.
     */
    public void loadExpressAd(AdSlot slot, final AdEventListener listener, final int expressAdState) {
        mTTAdNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.log("onError:" + errorMessage);
                if (listener != null) {
                    listener.onExpressAdResult(null, expressAdState);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Logger.log("on FeedAdLoaded: ad is null!");
                    if (listener != null) {
                        listener.onExpressAdResult(null, expressAdState);
                    }
                    return;
                }
                Logger.log("onNativeExpressAdLoad");
                // Only the first ad in the list is used and any others are dropped. The caller
                // hears about success later, from the render callbacks, not from this load
                // callback.
                bindExpressAd(ads.get(0), listener, expressAdState);

            }
        });
    }

    /**
     * 绑定信息流广告
     */
    private void bindExpressAd(TTNativeExpressAd ad, final AdEventListener listener, final int expressAdState) {
        // Stored before rendering, so destroy can release it even if rendering never finishes.
        this.mTTAd = ad;
        this.mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.log("onAdClicked");
                if (listener != null) {
                    listener.onExpressAdClick(expressAdState);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.log("onAdShow");
                if (listener != null) {
                    listener.onExpressAdShow(expressAdState);
                }
            }

            // A render failure is reported as a null result, the same signal as a load error or an
            // empty list.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.log("onRenderFail");
                if (listener != null) {
                    listener.onExpressAdResult(null,expressAdState);
                }
            }

            // This is the only path on which the caller receives a non-null express ad.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.log("onRenderResult");
                if (listener != null) {
                    listener.onExpressAdResult(ad,expressAdState);
                }
            }
        });

        // Rendering starts only after the interaction listener is attached, so neither render
        // outcome is missed.
        ad.render();
    }


    /**
     * 加载激励广告
     */
    public void loadRewardVideoAd(AdSlot adSlot, final AdEventListener listener, final int rewardState) {

        //调用广告请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log("Callback --> onError: " + code + ", " + message);
                if (listener != null) {
                    listener.onRewardVideoResult(null, rewardState);
                }
            }

            // Reports the cached case with isCache true. The load callback below reports false, so
            // a caller can see onRewardVideoReady twice for one request.
            @Override
            public void onRewardVideoCached() {
                Logger.log("Callback --> onRewardVideoCached");
                if (listener != null) {
                    listener.onRewardVideoReady(true, rewardState);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Logger.log("Callback --> onRewardVideoAdLoad");
                // The interaction listener is attached before the caller gets the ad, so show,
                // close and completion events reach the listener whenever the caller plays it.
                // Readiness is reported before the ad itself.
                bindRewardVideoAd(ttRewardVideoAd, listener, rewardState);
                if (listener != null) {
                    listener.onRewardVideoReady(false, rewardState);
                    listener.onRewardVideoResult(ttRewardVideoAd, rewardState);
                }
            }
        });
    }

    private void bindRewardVideoAd(TTRewardVideoAd ad, final AdEventListener listener, final int rewardState) {
        // A null ad gets no listener, but the caller is still sent onRewardVideoResult with that
        // null.
        if (ad == null) {
            return;
        }
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Logger.log("Callback --> rewardVideoAd show");
                if (listener != null) {
                    listener.onRewardVideoShow(rewardState);
                }
            }

            // Bar clicks, video errors, reward verification and skips are only logged; none of
            // them reaches the AdEventListener.
            @Override
            public void onAdVideoBarClick() {
                Logger.log("Callback --> rewardVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Logger.log("Callback --> rewardVideoAd close");
                if (listener != null) {
                    listener.onRewardVideoClose(rewardState);
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.log("Callback --> rewardVideoAd complete");
                if (listener != null) {
                    listener.onRewardVideoComplete(rewardState);
                }
            }

            @Override
            public void onVideoError() {
                Logger.log("Callback --> rewardVideoAd error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                        " name:" + rewardName;
                Logger.log("Callback --> " + logString);
            }

            @Override
            public void onSkippedVideo() {
                Logger.log("Callback --> rewardVideoAd has onSkippedVideo");
            }
        });

    }


    /**
     * 加载开屏广告
     */
    public void loadSplashAd(AdSlot adSlot, final SplashListener listener) {
        //调用开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log("Callback --> loadSplashAd onError: " + code + ", " + message);
                if (listener != null) {
                    // Errors and timeouts both hand the splash listener a null view, its only
                    // signal that no splash will appear.
                    listener.onSplashViewReady(null);
                }
            }

            @Override
            public void onTimeout() {
                Logger.log("Callback --> loadSplashAd onTimeout");
                if (listener != null) {
                    listener.onSplashViewReady(null);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.log("Callback --> onSplashAdLoad");
                if (listener != null) {
                    // When a listener is present, a null ad returns here before binding. Otherwise
                    // the splash view goes to the caller before the interaction listener is set.
                    if (ad == null) {
                        listener.onSplashViewReady(null);
                        return;
                    } else {
                        listener.onSplashViewReady(ad.getSplashView());
                    }
                }
                bindSplashAd(ad, listener);
            }
        });
    }

    private void bindSplashAd(TTSplashAd ad, final SplashListener listener) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.log("Callback --> onAdClicked");
                if (listener != null) {
                    listener.onSplashClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.log("Callback --> onAdShow");
                if (listener != null) {
                    listener.onSplashShow();
                }
            }

            // Skipping and the countdown running out both end in onSplashFinish, so the caller
            // cannot tell them apart.
            @Override
            public void onAdSkip() {
                Logger.log("Callback --> onAdSkip");
                if (listener != null) {
                    listener.onSplashFinish();
                }
            }

            @Override
            public void onAdTimeOver() {
                Logger.log("Callback --> onAdTimeOver");
                if (listener != null) {
                    listener.onSplashFinish();
                }
            }
        });
    }

    /**
     * Releases only the most recently bound express ad; reward and splash ads are not held by this
     * loader.
     */
    public void destroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
