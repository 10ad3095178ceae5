/*
 * Default no-op send callbacks; the success event carrying an order number falls through to
 * onGiftSent without it, so code that ignores order numbers overrides the shorter form.
 */
package com.solrino.base.gift;

import com.solrino.base.bean.data.DataGoods;

/**
 * 送礼的结果；覆盖需要的方法即可
 */
public interface GiftSendListener {

    /**
     * 点击送出
     */
    default void onGiftSend(long anchorId) {
    }

    /**
     * 送礼成功
     *
     * @param count      送出的数量
     * @param comboCount 连击数
     * @param balance    送出后的余额
     */
    default void onGiftSendSuccess(DataGoods goods, int count, int comboCount, long sendTime, boolean self,
                                   boolean fromBackpack, long balance, boolean showAnim, String orderNo) {
        // Drops orderNo; overriding onGiftSendSuccess without calling super skips onGiftSent.
        onGiftSent(goods, count, comboCount, sendTime, self, fromBackpack, balance, showAnim);
    }

    default void onGiftSent(DataGoods goods, int count, int comboCount, long sendTime, boolean self,
                            boolean fromBackpack, long balance, boolean showAnim) {
    }
}
