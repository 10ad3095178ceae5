/*
 * Declares the calls that fill the diamond account screen: the balance, the profit details, and a
 * loading state that is shown and hidden around them.
 */
package com.solrino.kilanovel.user.profile;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataProfitDetailInfo;

/** The diamond account screen as AccountBalancePresenter fills it. */
public interface ProfitDetailView extends BaseView {

    void showBalance(DataBalance balance);

    void showProfitDetail(DataProfitDetailInfo profitDetail);

    void showLoading();

    void hideLoading();
}
