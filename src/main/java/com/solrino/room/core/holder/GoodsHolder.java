/*
 * Holds one DataGoods given at construction; there is no setter, so getGoods is the only access.
 */
package com.solrino.room.core.holder;

import com.solrino.base.bean.data.DataGoods;

public class GoodsHolder {

    private DataGoods goods;

    public GoodsHolder(DataGoods goods) {
        this.goods = goods;
    }

    public DataGoods getGoods() {
        return goods;
    }
}
