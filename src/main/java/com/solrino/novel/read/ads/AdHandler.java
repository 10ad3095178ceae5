/*
 * Contract for loading splash, reward video and express ads by slot code and showing the loaded
 * ones in an Activity. Loads report through SplashListener or AdEventListener and echo the int
 * state they were given, and the show methods take the ad objects those callbacks deliver.
 */
package com.solrino.novel.read.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public interface AdHandler {
    //初始化开屏广告
    void loadSplashAd(String codeId, SplashListener splashListener);

    //初始化激励视频广告
    void loadRewardAd(String codeId, AdEventListener adEventListener, int rewardState,String exposureParam);

    //【初始化信息流广告】
    void loadExpressAd(String mCodeId,float mExpressViewWidth,float mExpressViewHeight,AdEventListener adEventListener,int expressAdState);

    //清除广告数据
    void destroy();

    //展示激励视频广告
    void showRewardVideo(TTRewardVideoAd mTTRewardVideoAd, Activity activity);

    //展示信息流广告
    void showExpressAd(TTNativeExpressAd mTTAd, Activity activity, PageLoadListener pageLoadListener);

}
