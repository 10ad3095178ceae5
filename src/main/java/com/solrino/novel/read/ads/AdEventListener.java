/*
 * Callbacks for reward video and express ad events. Each one carries back the int state given when
 * the load was requested, so one listener can tell requests apart. The result methods receive a
 * null ad on failure.
 */
package com.solrino.novel.read.ads;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public interface AdEventListener {

    //广告加载结果
    void onRewardVideoResult(TTRewardVideoAd ad, int rewardState);

    //广告加载结果
    void onRewardVideoReady(boolean isCache, int rewardState);

    //广告关闭
    void onRewardVideoClose(int rewardState);

    //广告播放
    void onRewardVideoShow(int rewardState);

    //广告播放结束
    void onRewardVideoComplete(int rewardState);


    //广告加载结果
    void onExpressAdResult(TTNativeExpressAd ad, int exporeeState);

    //广告显示
    void onExpressAdShow(int exporeeState);

    //广告点击
    void onExpressAdClick(int exporeetate);


}
