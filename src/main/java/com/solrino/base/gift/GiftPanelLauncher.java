/*
 * Builds the common gift panel for one piece of content, attaches a send listener that turns each
 * successful send into a GiftPanelCallback.onGiftSent call, and shows it. GiftDialogManager,
 * GiftManager, GiftPanelHelper, GiftPanelUtils and GiftSender all open panels through this.
 */
package com.solrino.base.gift;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.gift.panel.CommonGiftPanelFragment;

/**
 * 打开作品、广播剧的送礼面板，送礼成功时回调
 */
public class GiftPanelLauncher {

    /**
     * 作品礼物面板的编号
     */
    public static final int PANEL_CONTENT = 2;

    /**
     * Fragment tag used for the show transaction.
     */
    private static final String TAG = "CommonGiftPanelFragment";

    /**
     * @param bizType      内容的业务类型
     * @param authorUid    收礼的作者
     * @param contentId    作品或广播剧
     * @param subContentId 章节或单集，没有时为 0
     */
    public static CommonGiftPanelFragment show(FragmentManager fragmentManager, int bizType, long authorUid,
                                               long contentId, long subContentId, long thirdLevelContentId,
                                               final GiftPanelCallback callback) {
        // Only the business type and content ids vary between calls; the panel type and both
        // boolean flags are fixed.
        CommonGiftPanelFragment panel = CommonGiftPanelFragment.newInstance(true, PANEL_CONTENT, bizType, authorUid,
                contentId, subContentId, thirdLevelContentId, false);
        panel.setGiftSendListener(new GiftSendListener() {
            @Override
            public void onGiftSendSuccess(DataGoods goods, int count, int comboCount, long sendTime, boolean self,
                                          boolean fromBackpack, long balance, boolean showAnim, String orderNo) {
                // Count, combo, balance and other details are dropped; only the gift and order
                // number reach the callback, and with a null callback success is ignored.
                if (callback != null) {
                    callback.onGiftSent(goods, orderNo);
                }
            }
        });
        panel.show(fragmentManager, TAG);
        // Returned so a caller such as GiftManager can dismiss it later.
        return panel;
    }

    /**
     * Argument order differs from the main overload: novelId becomes the content id and chapterId
     * the sub-content id, with no third-level id.
     */
    public static CommonGiftPanelFragment show(FragmentManager fragmentManager, long authorUid, long novelId,
                                               int bizType, long chapterId, GiftPanelCallback callback) {
        return show(fragmentManager, bizType, authorUid, novelId, chapterId, 0, callback);
    }
}
