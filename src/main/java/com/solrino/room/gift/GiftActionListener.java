/*
 * Listener for gift send clicks, order success with a coin amount, insufficient balance and gift
 * card clicks.
 */
package com.solrino.room.gift;

import com.solrino.base.bean.data.DataGoods;

public interface GiftActionListener {
    void onGiftClickSend(DataGoods goods, int count, int indexInPage, long coin, boolean hasCombo, boolean isLast, long giftCard, boolean uniLoginSuccess);

    void onGiftOrderSuccess(long coin);

    void showBalanceNotEnough();

    void onGiftCardClick(long giftCardId);
}
