/*
 * Builds a change object holding only the flipped flag, sends it for the logged-in uid, and
 * reports the outcome through setVirtualModelSwitch with the waiting dialog covering the request.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;

/** Saves whether the user's virtual model is shown; the screen flips its switch once the server took it. */
public class VirtualModelPresenter extends BasePresenter<VirtualModelView> {

    /**
     * current must not be null; only its flag is read, true sending 0 and false sending 1.
     */
    public void toggleVirtualModel(UserCharacterResp current) {
        // A fresh object carries only the one changed field rather than a copy of the whole
        // current record.
        UserCharacterResp change = new UserCharacterResp();
        change.setIsShowVirtualModel(current.isShowVirtualModel() ? 0 : 1);
        getUI().showWaitingDialog();
        NetworkManager.getInstance().updateUserCharacter(getUI().getPageName(),
                LoginInfoManager.getInstance().getUid(), 1, change, new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // The dialog is dismissed before the switch is reported, in both
                        // callbacks.
                        getUI().dismissWaitingDialogIfShowing();
                        // true only for a non-null successful response; a rejected reply passes
                        // false just as a network failure does.
                        getUI().setVirtualModelSwitch(response != null && response.isSuccess());
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        getUI().setVirtualModelSwitch(false);
                    }
                });
    }
}
