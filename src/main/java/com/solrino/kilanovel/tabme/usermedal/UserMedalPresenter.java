/*
 * Fetches a user's medal list through NetworkManager, tagging the request with the view's page
 * name. When the activity still exists, both success and failure end the loading state and pass
 * either the medals or null to showMedals.
 */
package com.solrino.kilanovel.tabme.usermedal;

import com.solrino.base.bean.data.DataUserMedalList;
import com.solrino.base.bean.response.ResponseUserMedalList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

public class UserMedalPresenter extends BasePresenter<UserMedalView> {

    public void loadMedals(long uid) {
        // The callback runs later, so each path checks isActivityExist before touching the UI.
        NetworkManager.getInstance().getUserMedalList(getUI().getPageName(), uid, new ResponseCallback() {
            @Override
            public void completed(Object bean) {
                handleResponse((ResponseUserMedalList) bean);
            }

            public void handleResponse(ResponseUserMedalList response) {
                if (isActivityExist()) {
                    getUI().finishLoading();
                    // A null response only stops loading and does not call showMedals; a response
                    // without data shows the empty view via showMedals(null).
                    if (null != response) {
                        DataUserMedalList medalList = response.getData();
                        if (medalList != null) {
                            getUI().showMedals(medalList.getUserMedalInfoRespList());
                        } else {
                            getUI().showMedals(null);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().finishLoading();
                    // A failure is shown the same way as an empty result.
                    getUI().showMedals(null);
                }
            }
        });
    }
}
