/*
 * Decides what happens when CommonInputActivity's text is confirmed. At page start parseArguments
 * runs and then handleArguments; on the save tap submit runs and then updateRoomName. By default
 * nothing is sent and the page closes at once, while saveCharacter sends an update whose callback
 * closes it only on success.
 */
package com.solrino.base.input;

import android.os.Bundle;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * Saves the text of CommonInputActivity. This base saves nothing: the text goes straight back to
 * the page that opened the input. Subclasses send it to the server first.
 */
public class BaseInputPresenter extends BasePresenter<CommonInputActivity> {

    /** The extras bundle the opening page passed in. */
    protected void parseArguments(Bundle arguments) {
        // The bundle is null when the page was launched without extras, so overrides must check
        // for it.
        handleArguments(arguments);
    }

    protected void handleArguments(Bundle bundle) {
    }

    /** The user confirmed the text. */
    protected void submit(String text) {
        updateRoomName(text);
    }

    protected void updateRoomName(String text) {
        getUI().onSubmitSuccess();
    }

    /** Saves the fields set in character to the signed-in user's character, then closes as getCallback does. */
    protected void saveCharacter(UserCharacterResp character) {
        NetworkManager.getInstance().updateUserCharacter(getUI().getPageName(),
                ServiceHub.getInstance().getAccountService().getUid(), 1, character, getCallback());
    }

    /** A callback for a save request: on success the text goes back and the page closes. */
    protected ResponseCallback<ResponseNoData> getCallback() {
        return new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                // A response can arrive after the page is gone, so the UI is touched only while
                // the activity still exists.
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().onSubmitSuccess();
                }
            }

            @Override
            public void failure(Throwable error) {
                // The page stays open with its text after a failure, so the user can tap save
                // again.
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        };
    }
}
