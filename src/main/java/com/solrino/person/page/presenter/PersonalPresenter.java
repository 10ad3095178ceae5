/*
 * Loads a user's home-page data for display. When the page belongs to the host, set by the isHost
 * flag, it also mirrors fresh data into the account state and a youth cache. A failed or
 * unsuccessful request falls back to that cache, which is read only for the host.
 */
package com.solrino.person.page.presenter;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.page.contract.HomeUserView;
import com.solrino.person.youth.CacheKey;
import com.solrino.person.youth.YouthCacheHelper;

/**
 * 个人主页的用户信息
 */

public class PersonalPresenter extends BasePresenter<HomeUserView> {

    private static final String TAG = "PersonalPresenter";
    /**
     * Set once at construction; gates both the account updates and every cache read or write.
     */
    private boolean isHost;

    public PersonalPresenter(boolean isHost) {
        this.isHost = isHost;
    }

    /**
     * Reads the page name from getUI when the request is made, so the view must already be
     * attached. A successful response is dropped entirely if the UI is gone, including the cache
     * save.
     */
    public void loadUserInfo(final long userId) {
        NetworkManager.getInstance().requestMeUser(userId, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleUserResponse((ResponseMeUser) o);
            }

            public void handleUserResponse(ResponseMeUser userResponse) {
                if (userResponse != null && userResponse.isSuccess()) {
                    if (getUI() != null && !getUI().isDestoryed()) {
                        DataHomeUser dataHomeUser = userResponse.getData();
                        getUI().showHomeUser(dataHomeUser);
                        if (isHost) {
                            DataLogin login = dataHomeUser.getUserResp();
                            if (login != null) {
                                // Stores the level under user_level followed by the logged-in uid,
                                // e.g. user_level42 for uid 42.
                                SpUtils.put(getContext(), "user_level" +
                                        ServiceHub.getInstance().getAccountService().getUid(), login.getLevel());
                                // Only the story status is copied onto the current login object;
                                // updateLogin below then receives the whole fresh record.
                                if (ServiceHub.getInstance().getAccountService().getLogin() != null) {
                                    ServiceHub.getInstance().getAccountService().getLogin().
                                            setTalkerStoryStatus(login.getTalkerStoryStatus());
                                }
                            }
                            if (login != null) {
                                ServiceHub.getInstance().getLoginService().updateLogin(login);
                            }
                            // 缓存主播信息
                            YouthCacheHelper.save(CacheKey.HOST_PAGE_INFO, userResponse.getData(),
                                    String.valueOf(userId));
                        }
                    }
                } else {
                    // 获取缓存数据
                    loadCachedUserInfo(userId);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // 获取缓存数据
                loadCachedUserInfo(userId);
                Logger.w(TAG, "personal page error " + throwable.getMessage());
            }
        });
    }

    // 获取缓存数据
    private void loadCachedUserInfo(long userId) {
        // Non-host pages never use the cache, so a failure leaves their view unchanged.
        if (!isHost) {
            return;
        }

        DataHomeUser dataHomeUser = YouthCacheHelper.load(CacheKey.HOST_PAGE_INFO,
                DataHomeUser.class, String.valueOf(userId));

        // A cached entry without a user record is treated as missing.
        if (dataHomeUser == null || dataHomeUser.getUserResp() == null) {
            return;
        }

        if(isActivityExist()){
            getUI().showHomeUser(dataHomeUser);
        }
    }

}
