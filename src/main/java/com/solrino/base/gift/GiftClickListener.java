package com.solrino.base.gift;

import com.solrino.base.bean.data.DataGoods;

/**
 * 礼物页中礼物的点击
 */
public interface GiftClickListener {

    /**
     * @param selected 点击后这个礼物是否被选中
     */
    void onGiftClick(ReGiftPageFragment page, DataGoods goods, boolean selected);
}
