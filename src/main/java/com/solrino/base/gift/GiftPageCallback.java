/*
 * Adds a send event to page clicks; it does nothing unless overridden.
 */
package com.solrino.base.gift;

/**
 * 礼物页的回调：礼物的点击，以及送出礼物
 */
public interface GiftPageCallback extends GiftClickListener {

    default void onGiftSend(long anchorId) {
    }
}
