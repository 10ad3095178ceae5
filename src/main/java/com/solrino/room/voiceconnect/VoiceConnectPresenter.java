/*
 * Requests host lists, the invite switch and invitations through NetworkManager and reports each
 * result to VoiceConnectView. Recommendation and search results pass through one callback that
 * differs only by isHome, so the view can tell which list it received. Every callback first checks
 * that the view exists and is not destroyed, because a response can arrive after the page is gone.
 * Switch changes and invitations reach the view only on a successful response.
 */
package com.solrino.room.voiceconnect;

import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.bean.response.ResponseMatchList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

/**
 * The voice connect list: the hosts recommended to connect with, a search among them, the host's
 * own switch for being invited, and the invitation itself, after which the waiting page opens.
 */
public class VoiceConnectPresenter extends BasePresenter<VoiceConnectView> {

    /**
     * Page tag sent with every request made here.
     */
    private static final String PAGE = "Android_VoiceConnectFragment";

    public void queryRecommendUsers() {
        NetworkManager.getInstance().queryPkLineFollowMatchList(PAGE, listCallback(true));
    }

    public void searchUsers(String keyWord) {
        NetworkManager.getInstance().searchPkLineMatchList(PAGE, keyWord, listCallback(false));
    }

    /**
     * isHome is true for the recommended list and false for search results; a null response, null
     * data or an empty list all show the empty state.
     */
    private ResponseCallback<ResponseMatchList> listCallback(final boolean isHome) {
        return new ResponseCallback<ResponseMatchList>() {
            @Override
            public void completed(ResponseMatchList response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                List<DataPkUser> users = response == null ? null : response.getData();
                if (users == null || users.isEmpty()) {
                    getUI().showEmpty();
                } else {
                    getUI().showUsers(users, isHome);
                }
            }

            // A failed request also shows the empty state, with no message, so the view cannot
            // tell a failure from an empty result.
            @Override
            public void failure(Throwable throwable) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().showEmpty();
                }
            }
        };
    }

    /**
     * The view learns the new value only after the server confirms it; on failure or an
     * unsuccessful response it is not told and keeps showing the previous state.
     */
    public void updateSwitch(final boolean on) {
        NetworkManager.getInstance().setPkLineSwitch(on, PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (getUI() != null && !getUI().isDestoryed() && response != null && response.isSuccess()) {
                    getUI().onSwitchResult(on);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * A null user sends nothing.
     */
    public void inviteUser(final DataPkUser user) {
        if (user == null) {
            return;
        }
        NetworkManager.getInstance().sendPkInvite(user.getPkId(), PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (getUI() != null && !getUI().isDestoryed() && response != null && response.isSuccess()) {
                    // The same user object is handed on, so the waiting page gets the host that
                    // was invited.
                    getUI().startWaitingConnect(user);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    // Only a failure produces a toast; an unsuccessful response shows nothing.
                    getUI().showToast(throwable.getMessage());
                }
            }
        });
    }
}
