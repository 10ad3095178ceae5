/*
 * Header card for the signed-in user that can reload its own data: refresh asks the network layer
 * for the current account's user and hands any data received to setData.
 */
package com.solrino.person.card;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.widget.HeaderCardWidget;

/**
 * The header card of the user's own profile, which can load the user again by itself.
 */
public class ProfileHeaderCard extends HeaderCardWidget {

    public ProfileHeaderCard(BaseActivity activity) {
        super(activity);
    }

    public void refresh() {
        // Does nothing while the widget reports itself unavailable.
        if (isUnavailable()) {
            return;
        }
        // The id is read at each refresh, so the card follows whichever account is signed in then.
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().requestMeUser(uid, activity.getPageName(), new ResponseCallback<ResponseMeUser>() {
            @Override
            public void completed(ResponseMeUser response) {
                // A reply without data leaves the card as it was.
                if (response != null && response.getData() != null) {
                    setData(response.getData());
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }
}
