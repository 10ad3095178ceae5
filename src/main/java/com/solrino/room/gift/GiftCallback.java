/*
 * Reports a chosen gift id, or a combo count picked from a view.
 */
package com.solrino.room.gift;

import android.view.View;

/**
 * 礼物点击的回调
 */
public interface GiftCallback {

    /**
     * 点击了某一个礼物
     */
    public void onGiftSelected(long id);

    public void onComboSelected(View v, int count, boolean only);

}
