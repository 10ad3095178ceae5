/*
 * Requests the current account's user when the UI is created and again on each refreshUserInfo
 * call. The data goes to the view only while the view is still alive.
 */
package com.solrino.person.page.presenter;

import android.os.Bundle;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.page.contract.PersonalView;

/**
 * Loads the signed-in user's profile for the cards of their page.
 */
public class PersonalAboutMePresenter extends BasePresenter<PersonalView> {

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        super.onUICreate(savedInstanceState);
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        // Without a UI there is no page name to send, so nothing is requested.
        if (getUI() == null) {
            return;
        }
        // The uid is read at call time, so a refresh after switching accounts loads the new user.
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().requestMeUser(uid, getUI().getPageName(), new ResponseCallback<ResponseMeUser>() {
            @Override
            public void completed(ResponseMeUser response) {
                // The answer can arrive after the page has closed. A missing or destroyed UI, or
                // an empty answer, is dropped.
                if (getUI() == null || getUI().isDestoryed() || response == null || response.getData() == null) {
                    return;
                }
                getUI().bindUser(response.getData());
            }

            // Failures are ignored, so the cards keep showing whatever they showed before.
            @Override
            public void failure(Throwable error) {
            }
        });
    }
}
