/*
 * Callbacks the gift panel presenter uses to push gift lists, re-gift users, balances and the
 * recharge prompt to the screen.
 */
package com.solrino.base.gift.panel;

import android.content.Context;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

interface GiftPanelView extends BaseView {
    void showGoodsList(DataGoodsList data);

    void showReGiftUsers(List<DataLogin> list);

    void showBalance(long value);

    void showRechargeDialog(Context context);

    void updateBalance(long newBalance);
}
