/*
 * Backs another user's profile page. It loads the user and their live room, and keeps the share
 * content used when a screenshot of the page is shared. It opens the follow, fans and contribution
 * lists with guest roles. Its static requestLivingRoom and requestShareCard helpers are shared
 * with the me tab, and they turn every outcome into one Answer, with null meaning none or failure.
 * destroy() drops the view, and view-bound callbacks check isViewAlive.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import android.content.Context;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPeopleSettingCardShare;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.bean.response.ResponsePeopleSettingCardShare;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.user.profile.UserProfileView;

/**
 * Loads another user's profile for its page (the user, their live room, the share content of a
 * screenshot) and opens the pages its counts lead to.
 */
public class UserOtherProfilePresenter {

    /** The share content's business type of a user's profile. */
    private static final int SHARE_BIZ_TYPE = 19;
    /** Follow and fans lists as a guest sees them. */
    private static final int ROLE_GUEST_FOLLOWS = 2;
    /**
     * Guest roles for the fans and follow lists, the counterparts of the owner roles 0 and 1.
     */
    private static final int ROLE_GUEST_FANS = 3;

    private final Context context;
    /**
     * Not final because destroy() nulls it.
     */
    private UserProfileView view;
    /**
     * Null until the first successful share-content reply, and kept when a later request fails.
     */
    private DataShareContent screenshotShareData;

    public UserOtherProfilePresenter(Context context, UserProfileView view) {
        this.context = context;
        this.view = view;
    }

    public void queryHomeUser(long uid) {
        NetworkManager.getInstance().requestMeUser(uid, UserOtherProfileFragment.PAGE_NAME,
                new ResponseCallback<ResponseMeUser>() {
                    @Override
                    public void completed(ResponseMeUser response) {
                        // A failed reply or a transport error leaves the page as it was.
                        if (isViewAlive() && response != null && response.isSuccess()) {
                            view.bindHomeUser(response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /** The room the user is live in, so the page shows them live. */
    public void refreshOnResume(long uid) {
        // Uses the shared helper with this page's name.
        requestLivingRoom(UserOtherProfileFragment.PAGE_NAME, uid, new Answer<DataLiveRoomInfo>() {
            @Override
            public void onAnswer(DataLiveRoomInfo room) {
                if (isViewAlive() && room != null) {
                    view.bindLiveRoomInfo(room);
                }
            }
        });
    }

    /** The share content that a screenshot of the page is shared with. */
    public void refreshExtrasOnResume(long uid) {
        // Has no view check because the reply only fills a field that the page reads later.
        NetworkManager.getInstance().getShareContent(UserOtherProfileFragment.PAGE_NAME, uid, SHARE_BIZ_TYPE,
                new ResponseCallback<ResponsePersonShareContent>() {
                    @Override
                    public void completed(ResponsePersonShareContent response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            // The screenshot uses the "other" template of the returned content.
                            screenshotShareData = response.getData().getOtherTemplate();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    public DataShareContent getScreenshotShareData() {
        // May return null if the share content has not arrived yet.
        return screenshotShareData;
    }

    public int getScreenshotShareExtra() {
        // Reports the same business type that the share content was requested with.
        return SHARE_BIZ_TYPE;
    }

    public void openFollowList(long uid) {
        ServiceHub.getInstance().getFrameworkService().openFollowList(context, ROLE_GUEST_FOLLOWS, uid);
    }

    public void openFansList(long uid) {
        ServiceHub.getInstance().getFrameworkService().openFansList(context, ROLE_GUEST_FANS, uid);
    }

    /** The ranking of those who gave the user the most. */
    public void openContributionList(long uid) {
        // Shows the ranking for the profile's uid, not the signed-in user.
        ServiceHub.getInstance().getFrameworkService().openGuardRankingForUser(context, uid, 0, false);
    }

    /** A member's profile is shared as a card the server draws. */
    public void createShareCard(long uid) {
        requestShareCard(UserOtherProfileFragment.PAGE_NAME, uid, new Answer<DataPeopleSettingCardShare>() {
            @Override
            public void onAnswer(DataPeopleSettingCardShare card) {
                // A late reply after destroy() is dropped here.
                if (!isViewAlive()) {
                    return;
                }
                if (card != null) {
                    view.onShareCardReady(card, card.getSharePicUrl());
                } else {
                    view.onShareCardFailed();
                }
            }
        });
    }

    /** What a profile request brought: the data, or null when it failed. */
    interface Answer<T> {
        /**
         * Called exactly once per request, on success and on failure alike.
         */
        void onAnswer(T data);
    }

    /** The room the user is live in now (null when none), for both profile pages. */
    static void requestLivingRoom(String page, long uid, final Answer<DataLiveRoomInfo> answer) {
        // Static, so both profile presenters can call it without an instance. Each caller passes
        // its own page name.
        NetworkManager.getInstance().requestLivingRoomByUid(uid, page, new ResponseCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo response) {
                // An unsuccessful reply answers null, just as a missing one does.
                answer.onAnswer(response == null || !response.isSuccess() ? null : response.getData());
            }

            @Override
            public void failure(Throwable error) {
                // Errors are never passed on; they answer null.
                answer.onAnswer(null);
            }
        });
    }

    /** The profile card the server draws for uid (null when it could not), for both profile pages. */
    static void requestShareCard(String page, long uid, final Answer<DataPeopleSettingCardShare> answer) {
        NetworkManager.getInstance().requestPeopleSettingCard(page, uid, new ResponseCallback<ResponsePeopleSettingCardShare>() {
            @Override
            public void completed(ResponsePeopleSettingCardShare response) {
                // The data is passed on whatever the success flag says, so null data reaches the
                // answer as a failure.
                answer.onAnswer(response == null ? null : response.getData());
            }

            @Override
            public void failure(Throwable error) {
                answer.onAnswer(null);
            }
        });
    }

    public void destroy() {
        // After this, replies still arrive but no longer reach the view.
        view = null;
    }

    private boolean isViewAlive() {
        // Also false once the view reports itself destroyed.
        return view != null && !view.isDestoryed();
    }
}
