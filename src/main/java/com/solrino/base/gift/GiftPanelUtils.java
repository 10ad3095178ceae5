/*
 * Static shortcuts that open the content gift panel with business type 0 and return nothing.
 */
package com.solrino.base.gift;

import androidx.fragment.app.FragmentManager;

/**
 * 打开送礼面板，见 {@link GiftPanelLauncher}
 */
public class GiftPanelUtils {

    /**
     * 给广播剧的角色送礼
     */
    public static void openGiftPanel(FragmentManager fragmentManager, long roleId, long dramaId, GiftPanelCallback callback) {
        // The role id fills the recipient slot and the drama id the content id.
        GiftPanelLauncher.show(fragmentManager, 0, roleId, dramaId, 0, 0, callback);
    }

    /**
     * 阅读中给作者送礼
     */
    public static void showPanel(FragmentManager fragmentManager, long authorUid, long novelId, long chapterId,
                                 GiftPanelCallback callback) {
        // The chapter goes in as sub-content.
        GiftPanelLauncher.show(fragmentManager, 0, authorUid, novelId, chapterId, 0, callback);
    }
}
