package com.solrino.novel;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;
import com.solrino.novel.read.ads.AdEventListener;
import com.solrino.novel.read.ads.AdHandler;
import com.solrino.novel.read.ads.PageLoadListener;
import com.solrino.novel.read.ads.SplashListener;
import com.solrino.novel.read.ads.TtAdLoader;
import com.solrino.novel.reading.ScreenUtils;

/**
 * Process-wide singleton that builds ad slots and hands them to TtAdLoader.
 */
public class NovelAdManager implements AdHandler {

    private Context context;
    private TtAdLoader adManager;
    private static NovelAdManager instance;

    @Override
    public void destroy() {
        adManager.destroy();
    }

    /**
     * Double-checked lock; the first caller's context decides, and its application context is kept
     * to avoid holding an activity.
     */
    public static AdHandler getInstance(Context context) {
        if (null == instance) {
            synchronized (NovelAdManager.class) {
                if (null == instance) {
                    instance = new NovelAdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private NovelAdManager(Context context) {
        adManager = new TtAdLoader(context);
        this.context = context;
    }

    @Override
    public void loadExpressAd(String advCode, float width, float height, AdEventListener listener, int simulationClick) {
        // Asks for exactly one express ad at the given view size.
        AdSlot slot = new AdSlot.Builder().setCodeId(advCode).setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(1).build();
        adManager.loadExpressAd(slot, listener, simulationClick);
    }

    @Override
    public void loadRewardAd(String advCode, AdEventListener listener, int simulationClick, String userId) {
        AccountService userService = ServiceHub.getInstance().getAccountService();
        // The user ID comes from the account service, while the userId argument travels as media
        // extra.
        AdSlot slot = new AdSlot.Builder().setCodeId(advCode).setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID(String.valueOf(userService.getUserId()))
                .setMediaExtra(userId)
                .setOrientation(1)
                .build();
        adManager.loadRewardVideoAd(slot, listener, simulationClick);
    }

    @Override
    public void loadSplashAd(String advCode, SplashListener splashListener) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Leaves 100 dp at the bottom, so on a 1920 px screen at 3x density the image area is 1620
        // px high.
        int screenHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.dpToPx(context, 100.0F);
        AdSlot slot = new AdSlot.Builder().setCodeId(advCode).setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight).build();
        adManager.loadSplashAd(slot, splashListener);
    }

    @Override
    public void showRewardVideo(TTRewardVideoAd ad, Activity activity) {
        ad.showRewardVideoAd(activity);
    }

    @Override
    public void showExpressAd(TTNativeExpressAd ttNativeExpressAd, Activity activity, PageLoadListener listener) {
        // Only a selection is forwarded to the listener; cancel and refuse are ignored.
        ttNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String enforce) {
                if (null != listener) {
                    listener.onResult(position, enforce);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

}
