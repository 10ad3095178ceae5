package com.solrino.base.gift;

import android.view.View;

/**
 * 礼物列表项的点击
 */
public interface GiftItemListener {

    /**
     * @param selected 点击后是否选中
     */
    void onItemClick(View view, int position, boolean selected);

    /**
     * 点击礼物角上的礼物卡
     */
    void onGiftCardClick(long giftCardId);
}
