/*
 * submit sends the subclass's UpdateUserInfoData and, on an answer, dismisses the waiting dialog
 * before updating the stored user, posting the event and reporting success, in that order.
 */
package com.solrino.person.edit.helper;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.event.UpdateUserInfoEvent;
import com.solrino.base.input.BaseInputPresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import de.greenrobot.event.EventBus;

/**
 * Saves one field of the user's profile typed in the input page: the stored user is replaced and
 * an UpdateUserInfoEvent carries the field, as the profile editor does for its own fields.
 */
abstract class UserInfoInput extends BaseInputPresenter {

    protected abstract UpdateUserInfoData toUpdate(String text);

    @Override
    protected void submit(String text) {
        final UpdateUserInfoData data = toUpdate(text);
        NetworkManager.getInstance().updateUserInfo(getUI().getPageName(), data, new ResponseCallback<ResponseUser>() {
            @Override
            public void completed(ResponseUser response) {
                // If the activity has gone, nothing is stored and no event is posted.
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                if (response != null && response.getData() != null) {
                    // The stored user is replaced only when the answer carries a user; the event
                    // and success still follow without one.
                    ServiceHub.getInstance().getLoginService().updateLoginUser(response.getData());
                }
                // The event carries the data sent, not the server's answer.
                EventBus.getDefault().post(new UpdateUserInfoEvent(data));
                getUI().onSubmitSuccess();
            }

            @Override
            public void failure(Throwable error) {
                // A failure only dismisses the dialog; no message is shown and onSubmitSuccess is
                // not called.
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }
}
