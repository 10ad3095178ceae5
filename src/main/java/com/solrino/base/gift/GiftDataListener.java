/*
 * Callbacks for loaded gift lists and users; each loaded event falls through to a shorter-named
 * default, so implementers override whichever name of each pair they prefer.
 */
package com.solrino.base.gift;

import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 礼物列表、可转赠用户加载完成；每组覆盖一个方法即可
 */
public interface GiftDataListener {

    default void onGoodsListLoaded(DataGoodsList goods) {
        onGoodsLoaded(goods);
    }

    default void onGoodsLoaded(DataGoodsList goods) {
    }

    default void onLoginUsersLoaded(List<DataLogin> users) {
        onUsersLoaded(users);
    }

    default void onUsersLoaded(List<DataLogin> users) {
    }
}
