/*
 * Fires two independent requests at once: the balance, which drives the loading indicator and is
 * also written to LoginDataCache, and the wallet detail for the logged-in uid, which is shown only
 * on success and otherwise ignored. Neither waits for the other, so the two results can reach the
 * screen in either order.
 */
package com.solrino.kilanovel.user.profile;

import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseProfitDetail;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;

/** Loads the diamond balance and the wallet's total income for the account screen. */
public class AccountBalancePresenter extends BasePresenter<ProfitDetailView> {

    private static final String PAGE = "Android_UserAccountActivity";

    public void loadBalance() {
        // The loading indicator covers only the balance request; the wallet call never touches it.
        getUI().showLoading();
        NetworkManager.getInstance().queryBalance(PAGE, new ResponseCallback<ResponseBalance>() {
            @Override
            public void completed(ResponseBalance response) {
                if (isActivityDestoryed()) {
                    return;
                }
                // Hidden for every reply, even one without data, so the indicator cannot stay up
                // once the balance call has answered.
                getUI().hideLoading();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The cache is updated before the screen, and only when the data is present.
                    LoginDataCache.updateBalance(response.getData());
                    getUI().showBalance(response.getData());
                }
            }

            @Override
            public void failure(Throwable error) {
                if (!isActivityDestoryed()) {
                    getUI().hideLoading();
                }
            }
        });
        NetworkManager.getInstance().queryWalletDetail(LoginInfoManager.getInstance().getUid(), PAGE,
                new ResponseCallback<ResponseProfitDetail>() {
                    @Override
                    public void completed(ResponseProfitDetail response) {
                        if (!isActivityDestoryed() && response != null && response.isSuccess()) {
                            getUI().showProfitDetail(response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
