/*
 * Presenter that fetches the bound withdrawal account, shows it, and sends a new one to the
 * server. A successful load is kept in bindInfo, so hasBindInfo can answer later without another
 * request. Callbacks touch the view only while isActivityExist holds.
 */
package com.solrino.kilanovel.user.other;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataBindInfo;
import com.solrino.base.bean.response.ResponseBindInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/** Loads and saves the account that withdrawals are paid to. */
public class ModifyWithdrawPresenter extends BasePresenter<BindInfoView> {

    private static final String PAGE = "Android_ModifyWithdrawInfoAcitivity";

    /**
     * Null until a load succeeds; a failed or unsuccessful load leaves the previous value.
     */
    private DataBindInfo bindInfo;

    public void loadBindInfo() {
        NetworkManager.getInstance().queryWithdrawAccount(PAGE, new ResponseCallback<ResponseBindInfo>() {
            @Override
            public void completed(ResponseBindInfo response) {
                if (response != null && response.isSuccess()) {
                    // Stored even when the activity is gone; only the display is skipped.
                    bindInfo = response.getData();
                    if (isActivityExist()) {
                        getUI().showBindInfo(bindInfo);
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    /** Whether an account is bound already; then changing one field is enough. */
    public boolean hasBindInfo() {
        // Needs all three: loaded data, a non-zero account type and a non-empty account. For
        // example, type 1 with an empty account gives false.
        return bindInfo != null && bindInfo.getAccountType() != 0 && !TextUtils.isEmpty(bindInfo.getAccount());
    }

    public void submit(byte accountType, String account, String username, String identityCard, String cellphone) {
        // The waiting dialog opens before the request and closes on either outcome while the
        // activity exists. showLoading runs only for a successful response.
        getUI().showWaitingDialog();
        NetworkManager.getInstance().submitWithdrawAccount(accountType, account, username, identityCard, cellphone,
                PAGE, new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        if (response != null && response.isSuccess()) {
                            getUI().showLoading();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }
                });
    }
}
