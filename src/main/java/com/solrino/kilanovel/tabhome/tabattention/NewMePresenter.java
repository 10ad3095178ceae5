/*
 * Backs the signed-in user's "me" tab. It fetches the user through requestMeUser and hands each
 * result to a different MeView method, depending on which load was asked for. It also compares the
 * user's level with the level saved in preferences, so a rise can show privileges. The living-room
 * and share-card lookups are borrowed from UserOtherProfilePresenter's static helpers. release()
 * drops the view, and every callback checks isViewAlive first, so a reply after release or
 * destruction is ignored.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import android.content.Context;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPeopleSettingCardShare;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.tabme.MeView;
import com.solrino.kilanovel.thirdplatform.easeui.EaseServiceManager;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.kilanovel.user.other.SettingActivity;
import com.solrino.kilanovel.user.profile.UserRechargeActivity;

/**
 * Loads the signed-in user's page for the me tab (the user, their live room, their daily
 * experience, a level risen since the last visit) and opens the pages its entries lead to.
 */
public class NewMePresenter {

    /** The recharge page opened from the me tab. */
    private static final int CHARGE_FROM_ME = 0;
    /** Follow and fans lists as their owner sees them. */
    private static final int ROLE_HOST_FOLLOWS = 0;
    /**
     * Passed to openFansList; ROLE_HOST_FOLLOWS goes to openFollowList. The guest page uses 2 and
     * 3 for the same lists.
     */
    private static final int ROLE_HOST_FANS = 1;
    /** The level last seen, under this key and the uid (as the person module saves it). */
    private static final String KEY_USER_LEVEL = "user_level";

    private final Context context;
    /**
     * Not final because release() nulls it. Callbacks must go through isViewAlive before touching
     * it.
     */
    private MeView view;

    public NewMePresenter(Context context, MeView view) {
        this.context = context;
        this.view = view;
    }

    public void loadUserInfo(long uid) {
        requestUser(uid, new UserCallback() {
            @Override
            void onUser(DataHomeUser user) {
                view.showUserInfo(user);
            }
        });
    }

    public void loadDailyExp(long uid) {
        requestUser(uid, new UserCallback() {
            @Override
            void onUser(DataHomeUser user) {
                view.updateDailyExp(user);
            }
        });
    }

    /** A level risen since the level saved last shows its privileges. */
    public void refreshExtraInfo() {
        // Always checks the logged-in uid, not a uid passed by the caller.
        final long uid = LoginSession.getInstance().getUid();
        requestUser(uid, new UserCallback() {
            @Override
            void onUser(DataHomeUser user) {
                if (user.getUserResp() == null) {
                    return;
                }
                int level = user.getUserResp().getLevel();
                // Reads the level stored as an Integer for this uid. It is 0 when nothing has been
                // saved yet.
                int savedLevel = (Integer) SpUtils.get(context, KEY_USER_LEVEL + uid, 0);
                // The new level is saved before the comparison, so one rise shows privileges only
                // once. For example, saved 3 and fetched 5 shows them and stores 5; the next call
                // compares 5 with 5 and shows nothing.
                SpUtils.put(context, KEY_USER_LEVEL + uid, level);
                // A saved level of 0 means a first visit, which only records the level and never
                // shows privileges.
                if (savedLevel > 0 && level > savedLevel) {
                    view.showLevelPrivilege(user);
                }
            }
        });
    }

    public void loadLiveStatus(long uid) {
        // A null room means the user is not live or the request failed; both cases leave the view
        // unchanged.
        UserOtherProfilePresenter.requestLivingRoom(NewMeFragment.PAGE_TAG, uid,
                new UserOtherProfilePresenter.Answer<DataLiveRoomInfo>() {
                    @Override
                    public void onAnswer(DataLiveRoomInfo room) {
                        if (isViewAlive() && room != null) {
                            view.showLiveRoomInfo(room);
                        }
                    }
                });
    }

    /** A member's profile is shared as a card the server draws. */
    public void createShareCard(long uid) {
        UserOtherProfilePresenter.requestShareCard(NewMeFragment.PAGE_TAG, uid,
                new UserOtherProfilePresenter.Answer<DataPeopleSettingCardShare>() {
                    @Override
                    public void onAnswer(DataPeopleSettingCardShare card) {
                        // A late reply after release() or destruction is dropped before either
                        // outcome reaches the view.
                        if (!isViewAlive()) {
                            return;
                        }
                        if (card != null) {
                            view.onShareCardCreated(card, card.getSharePicUrl());
                        } else {
                            view.onShareCardFailed();
                        }
                    }
                });
    }

    public void openEditInfo() {
        ServiceHub.getInstance().getFrameworkService().openEditUserInfo(context);
    }

    public void openFollowList() {
        // Both lists are opened for the logged-in uid with the owner roles.
        ServiceHub.getInstance().getFrameworkService().openFollowList(context, ROLE_HOST_FOLLOWS,
                LoginSession.getInstance().getUid());
    }

    public void openFansList() {
        ServiceHub.getInstance().getFrameworkService().openFansList(context, ROLE_HOST_FANS,
                LoginSession.getInstance().getUid());
    }

    public void openSettings() {
        SettingActivity.start(context);
    }

    /** The recharge page; gold is the balance it opens with. */
    public void openRedBean(long gold, boolean isLoginPreloadingEnabled) {
        UserRechargeActivity.start(context, gold, CHARGE_FROM_ME, isLoginPreloadingEnabled);
    }

    public void openCustomerService() {
        EaseServiceManager.getInstance().login(context);
    }

    public void openGuardRank() {
        // Uses the same arguments as the guest page's contribution list, with the signed-in uid.
        ServiceHub.getInstance().getFrameworkService().openGuardRankingForUser(context,
                LoginSession.getInstance().getUid(), 0, false);
    }

    public void release() {
        // After this, isViewAlive is false, so pending replies no longer reach the view.
        view = null;
    }

    /**
     * Shared by the three user loads. Only a successful reply with data calls back; a failure is
     * ignored, so the callback never runs in that case.
     */
    private void requestUser(long uid, final UserCallback callback) {
        NetworkManager.getInstance().requestMeUser(uid, NewMeFragment.PAGE_TAG, new ResponseCallback<ResponseMeUser>() {
            @Override
            public void completed(ResponseMeUser response) {
                if (isViewAlive() && response != null && response.isSuccess() && response.getData() != null) {
                    callback.onUser(response.getData());
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    private boolean isViewAlive() {
        // Also false once the view reports itself destroyed, even before release() is called.
        return view != null && !view.isDestoryed();
    }

    /**
     * Receives only a non-null user, and only while the view is alive.
     */
    private abstract static class UserCallback {
        abstract void onUser(DataHomeUser user);
    }
}
