/*
 * Saves the chosen emotional tags as the user's character data through NetworkManager. A waiting
 * dialog covers the call, and success is reported to MakeFriendIntentView.
 */
package com.solrino.person.edit.make.friend;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

/**
 * 【我想…】Presenter
 *
 */
class MakeFriendIntentPresenter extends BasePresenter<MakeFriendIntentView> {

    /**
     * The tags are wrapped in a UserCharacterResp and sent with the signed-in user's id; the
     * waiting dialog is shown before the request starts.
     */
    void saveIntents(List<DataTag> intents) {
        UserCharacterResp resp = new UserCharacterResp();
        resp.setEmotionalTags(intents);

        getUI().showWaitingDialog();
        NetworkManager.getInstance()
                .updateUserCharacter(getUI().getPageName(),
                        ServiceHub.getInstance().getAccountService().getUserId(),
                        1, resp, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleSaveResponse((ResponseNoData)data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // A failed request only closes the waiting dialog, so the tag dialog stays
                        // open and the user can confirm again.
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }

                    }

                    public void handleSaveResponse(ResponseNoData responseNoData) {
                        // A view that is gone returns at once; a null or unsuccessful response
                        // only dismisses the waiting dialog.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (responseNoData == null || !responseNoData.isSuccess()) {
                            getUI().dismissWaitingDialogIfShowing();
                            return;
                        }

                        // The view is told first, which hands the tags to its listener and closes
                        // itself; only then is the waiting dialog closed.
                        getUI().onSaveSucceeded();
                        getUI().dismissWaitingDialogIfShowing();
                    }
                });
    }

}
