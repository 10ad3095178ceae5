package com.solrino.room.gift;

import com.solrino.base.bean.data.DataGoods;

/**
 * Reports gift card choices and gift selection changes within a page.
 */
public interface GiftSelectListener {
    void onGiftCardSelected(long id);

    void onGiftSelected(GiftPageFragment giftPage, DataGoods selectedItem, boolean selected);
}
