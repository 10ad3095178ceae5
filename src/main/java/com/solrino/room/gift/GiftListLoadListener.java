package com.solrino.room.gift;

import com.solrino.base.bean.data.DataGoodsList;

/**
 * Called when a gift list has been loaded successfully.
 */
public interface GiftListLoadListener {
    void onGetGiftListSuccess(DataGoodsList dataGoodsList);
}
