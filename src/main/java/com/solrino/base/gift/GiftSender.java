/*
 * Static shortcut taking the full argument list of GiftPanelLauncher.show and discarding the panel
 * it returns.
 */
package com.solrino.base.gift;

import androidx.fragment.app.FragmentManager;

/**
 * 打开送礼面板，见 {@link GiftPanelLauncher}
 */
public class GiftSender {

    public static void showGiftPanel(FragmentManager fragmentManager, int bizType, long authorUid, long contentId,
                                     long subContentId, long thirdLevelContentId, GiftPanelCallback callback) {
        GiftPanelLauncher.show(fragmentManager, bizType, authorUid, contentId, subContentId, thirdLevelContentId, callback);
    }
}
