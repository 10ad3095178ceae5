/*
 * Four callbacks the exchange presenter drives: the package list or the empty state, and the two
 * balances set separately.
 */
package com.solrino.kilanovel.user.profile;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGoodsList;

/** The diamond to gold exchange page as its presenter fills it. */
public interface GoodsExchangeView extends BaseView {

    void showGoods(DataGoodsList dataGoodsList);

    void showEmpty();

    void showDiamondBalance(long diamondBalance);

    void showGoldBalance(long goldBalance);
}
