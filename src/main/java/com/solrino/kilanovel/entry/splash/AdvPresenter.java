/*
 * Fetches the user's profile for a uid through NetworkManager, and when the reply succeeds and
 * carries login data it refreshes LoginDataCache with that data. Any failure is dropped without
 * retry or logging. Showing the splash advertisement is handed to AdvPresenter2.fetchSplash.
 */
package com.solrino.kilanovel.entry.splash;

import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.live.network.entity.data.DataLogin;

public class AdvPresenter extends BasePresenter<SplashView> {
    private static final String LOG_TAG = "AdvPresenter";

    public void fetchUserLogin(long uid) {
        NetworkManager.getInstance().requestUserInfo(uid, "Android_AdvFragment", new ResponseCallback() {

            @Override
            public void completed(Object data) {
                onUserResult((ResponseUser) data);
            }

            public void onUserResult(ResponseUser result) {
                // A null reply, a reply that is not a success, or a success with no data all leave
                // the cached login info unchanged.
                if (result != null && result.isSuccess()) {
                    DataLogin data = result.getData();
                    if (data != null) {
                        LoginDataCache.updateLoginInfo(data);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    public void showAdvertisement() {
        AdvPresenter2.fetchSplash();
    }
}
