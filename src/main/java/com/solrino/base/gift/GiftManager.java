/*
 * Tracks the panel opened through showGiftPanel in a lazily created shared instance so it can
 * later be dismissed; release also frees GiftDataCache and drops the instance.
 */
package com.solrino.base.gift;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.gift.cache.GiftDataCache;
import com.solrino.base.gift.panel.CommonGiftPanelFragment;

/**
 * 当前打开的送礼面板和礼物数据
 */
public class GiftManager {

    private static GiftManager instance;

    private CommonGiftPanelFragment panel;

    public static GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    /**
     * Unlike getInstance, never creates the instance.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    public static boolean isCreated() {
        return hasInstance();
    }

    public static void showGiftPanel(FragmentManager fragmentManager, long authorUid, long novelId, GiftPanelCallback callback) {
        // Creates the instance if needed and keeps the returned panel for stop.
        getInstance().panel = GiftPanelLauncher.show(fragmentManager, 0, authorUid, novelId, 0, 0, callback);
    }

    /**
     * 关闭打开着的面板
     */
    public void stop() {
        if (panel != null) {
            // Allows state loss, so dismissal works after the activity saved its state; clear and
            // clearQueue do the same.
            panel.dismissAllowingStateLoss();
            panel = null;
        }
    }

    public void clear() {
        stop();
    }

    public void clearQueue() {
        stop();
    }

    public void clearCache() {
        GiftDataCache.getInstance().release();
    }

    public void release() {
        stop();
        clearCache();
        // The next getInstance builds a fresh object holding no panel.
        instance = null;
    }
}
