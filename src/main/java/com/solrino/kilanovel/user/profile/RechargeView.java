/*
 * Declares what the recharge screen shows and records: goods, balance, messages, the end of
 * loading and a finished recharge, plus the goods and pay channel the user picks, which the screen
 * keeps for paying.
 */
package com.solrino.kilanovel.user.profile;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataGoods;

import java.util.List;

/** The gold recharge screen as RechargePresenter and the goods list drive it. */
public interface RechargeView extends BaseView {

    /** Where the recharge was opened from (0 my gold, 1 gifts, ...), for the logs. */
    int getChargeFrom();

    void showGoods(List<DataGoods> goods);

    void showBalance(DataBalance balance);

    void showMessage(String message);

    void hideLoading();

    void onRechargeDone();

    void setHasChargeAct(boolean hasChargeActivity);

    void onGoodsSelected(DataGoods goods);

    void onPayTypeSelected(int payType);
}
