/*
 * Default methods pass each event down a chain to one terminal method, so overriding any link
 * catches every call that enters at or above it.
 */
package com.solrino.base.gift;

import com.solrino.base.bean.data.DataGoods;

/**
 * 礼物面板的回调：点击礼物卡、送礼成功。每组覆盖一个方法即可。
 */
public interface GiftPanelCallback {

    /**
     * Card clicks run through onShowBigCard, onBigCardClick and onBigCardRequested to
     * onGiftCardClick.
     */
    default void onShowGiftCard(long giftCardId) {
        onShowBigCard(giftCardId);
    }

    default void onShowBigCard(long giftCardId) {
        onBigCardClick(giftCardId);
    }

    default void onBigCardClick(long giftCardId) {
        onBigCardRequested(giftCardId);
    }

    default void onBigCardRequested(long giftCardId) {
        onGiftCardClick(giftCardId);
    }

    default void onGiftCardClick(long giftCardId) {
    }

    /**
     * @param orderNo 订单号
     */
    default void onGiftSent(DataGoods goods, String orderNo) {
        // Success runs through onSendGift, onSendGiftSuccess and onGoodsClick to onSendSuccess,
        // which loses the order number.
        onSendGift(goods, orderNo);
    }

    default void onSendGift(DataGoods goods, String orderNo) {
        onSendGiftSuccess(goods, orderNo);
    }

    default void onSendGiftSuccess(DataGoods goods, String orderNo) {
        onGoodsClick(goods, orderNo);
    }

    default void onGoodsClick(DataGoods goods, String orderNo) {
        onSendSuccess(goods);
    }

    default void onSendSuccess(DataGoods goods) {
    }
}
