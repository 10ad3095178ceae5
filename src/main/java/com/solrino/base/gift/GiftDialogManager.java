/*
 * One shared instance that opens the content gift panel through GiftPanelLauncher.
 */
package com.solrino.base.gift;

import androidx.fragment.app.FragmentManager;

/**
 * 打开送礼面板，见 {@link GiftPanelLauncher}
 */
public class GiftDialogManager {

    private static final GiftDialogManager INSTANCE = new GiftDialogManager();

    public static GiftDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param page 发起的页面
     */
    public void showGiftDialog(FragmentManager fragmentManager, long authorUid, long novelId, String page,
                               GiftPanelCallback callback) {
        // Business type 0, the novel as content id, and no chapter or third-level id.
        GiftPanelLauncher.show(fragmentManager, 0, authorUid, novelId, 0, 0, callback);
    }
}
