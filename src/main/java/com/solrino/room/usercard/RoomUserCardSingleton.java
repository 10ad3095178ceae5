/*
 * Shows one user profile card at a time in a room and keeps its state in a single shared instance.
 * show stores the target and viewer ids and replaces any open card. Depending on the isAnchor
 * argument, it fetches mute and manager status, then wires the follow, action and dismiss
 * listeners. Finally it refreshes the card and loads the profile asynchronously. Network callbacks
 * write isManager, forbidden and userInfo back into the shared fields, and touch the card only
 * while it still exists. When the current card is dismissed, its listener calls release. release
 * clears the target id, the three status flags, the context, the card and the action, follow and
 * caller listeners.
 */
package com.solrino.room.usercard;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataIsManager;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseIsManager;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.cache.ChatRoomNavigator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import de.greenrobot.event.EventBus;

/**
 * @Description 单例
 */
public class RoomUserCardSingleton {

    /**
     * User the card shows. It is 0 after release, and loadUserInfo skips its request while it is
     * 0.
     */
    private long targetUid;
    /**
     * Viewing user's id; when it equals targetUid, the audience branch of show skips the manager
     * query.
     */
    private long selfUid;
    private boolean followed;
    /**
     * Picks the card layout and which status queries run, and selects the tap handling in
     * onCardBodyClick and the close statistics.
     */
    private boolean isAnchor;
    /**
     * Written by setManager, setManagerById and both manager query callbacks. It is passed to
     * onPrivateChat and checked when the mute status arrives.
     */
    private boolean isManager;
    /**
     * Mute status stored by checkForbid and passed on to onPrivateChat; release clears it.
     */
    private boolean forbidden;

    /**
     * Page name sent with every request and returned by the follow listener; show overwrites it on
     * each call.
     */
    private String requestPage = "";

    private long roomId;

    /**
     * Context of the current card, used to open links, chats and the push prompt; release nulls
     * it.
     */
    private Context context;

    private UserCardDialog cardDialog;
    private UserCardDialog.ActionListener dialogListener;
    private UserCardListener listener;
    private AttentionButton.AttentionChangeListener followListener;
    private DialogInterface.OnDismissListener dismissListener;
    //用户信息
    private DataLogin userInfo;

    private RoomUserCardSingleton() {
    }

    public void setRequestPage(String page) {
        requestPage = page;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that creation happen once.
     */
    private static final class InstanceHolder {
        public static final RoomUserCardSingleton INSTANCE = new RoomUserCardSingleton();
    }

    public static RoomUserCardSingleton getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void show(Context context, long uid, boolean isAnchor, long selfUid, long roomId,
                     String page, boolean hasPanel, UserCardListener listener) {
        Logger.info("RoomUserCardSingleton onCreate");

        this.context = context;
        this.targetUid = uid;
        this.isAnchor = isAnchor;
        this.selfUid = selfUid;
        this.roomId = roomId;
        // Every new card starts unfollowed; only the follow listener changes this.
        this.followed = false;
        this.requestPage = page;
        this.listener = listener;

        // Only one card exists at a time. Dismissing the old one fires its dismiss listener, which
        // calls release() only while its own dialog is still the current card.
        if (null != cardDialog && cardDialog.isShowing()) {
            try {
                // An error while dismissing the old card is printed and ignored, so the new card
                // is still built.
                cardDialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Each call builds a new dialog; hasPanel goes only to its constructor.
        cardDialog = new UserCardDialog(context, hasPanel);

        // With isAnchor, actions are hidden, layout mode 4 is used, and both mute and target
        // manager status are fetched. Otherwise the card gets a main-page title, and for another
        // user the viewer's manager status is fetched.
        if (isAnchor) {
            cardDialog
                    .setActionVisibility(View.GONE)
                    .setLayoutMode(4)
                    .cancelable(true);
            checkForbid();
            checkManagerStatus();
            cardDialog.setMenuVisibility(View.VISIBLE);
            cardDialog.setStatusText(ResourceUtils.getString(R.string.common_manager));
        } else {
            cardDialog
                    .setTitle(ResourceUtils.getString(R.string.common_main_pager))
                    .cancelable(true);
            // On one's own card no manager query runs, so no mute status is fetched either.
            if (uid != selfUid) {
                checkManager();
            }
        }

        followListener = new AttentionButton.AttentionChangeListener() {

            @Override
            public void onFollowChanged(boolean isFollow,
                                        boolean isRequsetSuccess) {
                // A failed follow request changes neither the button state nor the fields.
                if (isRequsetSuccess) {
                    RoomUserCardSingleton.this.updateFollow(isFollow);
                    followed = isFollow;
                    if (!RoomUserCardSingleton.this.isAnchor) {
                        // The follow event is posted only on the audience branch, and only when
                        // the ids differ.
                        if (RoomUserCardSingleton.this.selfUid != targetUid) {
                            FollowChangeEvent event = new FollowChangeEvent();
                            event.setFollowed(isFollow);
                            event.setType(100);
                            event.setUid(targetUid);
                            event.setSuccess(true);
                            event.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
                            EventBus.getDefault().post(event);
                        }
                    }
                    // Each successful follow opens the push-settings prompt on both branches,
                    // using the card's context.
                    if (isFollow) {
                        OpenPushSettingDialogActivity.start(RoomUserCardSingleton.this.context);
                    }
                }
            }

            @Override
            public void onFollowStateChanged(boolean isFollowed) {
            }

            @Override
            public String getRequestPage() {
                return requestPage;
            }
        };
        // The button is bound to the shown user's id, so follow requests act on targetUid.
        cardDialog.setFollowButtonListener(targetUid, followListener);

        dialogListener = new UserCardDialog.ActionListener() {

            @Override
            public void onChatClick() {
                if (null != RoomUserCardSingleton.this.listener &&
                        null != userInfo) {
                    RoomUserCardSingleton.this.listener.onPrivateChat(userInfo.getNickname(), targetUid,
                            RoomUserCardSingleton.this.isAnchor,
                            RoomUserCardSingleton.this.forbidden,
                            RoomUserCardSingleton.this.isManager);
                }
            }

            @Override
            public void onCardBodyClick() {
                if (RoomUserCardSingleton.this.isAnchor) {
                    if (cardDialog != null && cardDialog.isShowing()) {
                        cardDialog.dismiss();
                    }
                    StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_usercard_anchor_close");
                } else {
                    if (null != RoomUserCardSingleton.this.listener &&
                            RoomUserCardSingleton.this.listener.isPanelVisible()) {
                        RoomUserCardSingleton.this.listener.onPanelClose();
                    } else {
                        if (null != RoomUserCardSingleton.this.listener &&
                                RoomUserCardSingleton.this.listener.hasPanelOpen()) {
                            RoomUserCardSingleton.this.listener.onPanelExpand();
                        } else {
                            SchemeJumpUtil.openUrl(RoomUserCardSingleton.this.context,
                                    DeepLinkBuilder.buildUserInfoUrlWithSlide(
                                            targetUid, true));

                            StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_usercard_homepage");
                            if (cardDialog != null && cardDialog.isShowing()) {
                                cardDialog.dismiss();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCloseClick() {
                // Both branches close the card, but only audience closes are counted in
                // statistics.
                if (cardDialog != null && cardDialog.isShowing()) {
                    cardDialog.dismiss();
                }
                if (!RoomUserCardSingleton.this.isAnchor) {
                    StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_usercard_audience_close");
                }
            }

            @Override
            public void onOpenChatClick() {
                // Any error while opening the private chat is swallowed, and the card stays open.
                try {
                    ChatRoomNavigator.openPrivateChat(RoomUserCardSingleton.this.context,
                            targetUid,
                            RoomUserCardSingleton.this.roomId);
                } catch (Throwable throwable) {

                }
            }

            @Override
            public void onReportClick() {
                // The report path closes the card only when a caller listener exists.
                if (null != RoomUserCardSingleton.this.listener) {
                    RoomUserCardSingleton.this.listener.onReportClick();
                    if (cardDialog != null && cardDialog.isShowing()) {
                        cardDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFollowChanged(AttentionButton v, boolean isFollow) {
                if (null != RoomUserCardSingleton.this.listener) {
                    RoomUserCardSingleton.this.listener.onFollowChanged(v, isFollow);
                }
            }

            @Override
            public void onGiftClick() {
                if (null != RoomUserCardSingleton.this.listener) {
                    RoomUserCardSingleton.this.listener.onGiftClick();
                }
            }

            @Override
            public void onManageClick() {
                if (null != RoomUserCardSingleton.this.listener) {
                    RoomUserCardSingleton.this.listener.onManageClick();
                }
            }

            @Override
            public void onMuteClick() {
                if (null != RoomUserCardSingleton.this.listener) {
                    RoomUserCardSingleton.this.listener.onMuteClick();
                }
            }
        };
        cardDialog.setActionListener(dialogListener);

        // Captured so the dismiss listener can tell whether its own card is still the current one.
        final UserCardDialog shownDialog = cardDialog;
        dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismissal clears the shared state only if this card has not been replaced.
                if (shownDialog == RoomUserCardSingleton.this.cardDialog) {
                    RoomUserCardSingleton.this.release();
                }
            }
        };
        cardDialog.setOnDismissListener(dismissListener);

        // Refresh runs before the profile request, and bindUserInfo fills the card later when the
        // response arrives.
        refreshCard();
        loadUserInfo();
    }

    private void checkForbid() {
        // Skipped when the room id is 0 or less, leaving forbidden false.
        if (roomId <= 0) {
            return;
        }
        NetworkManager.getInstance().requestForbidStatus(roomId, targetUid, requestPage, new ResponseCallback<ResponseIsForbid>() {

            @Override
            public void completed(ResponseIsForbid resp) {
                if (resp != null && resp.getData() != null) {
                    forbidden = resp.getData().isForbid();
                    // The menu and mute label change only when the viewer is a manager, isAnchor
                    // is false, and a card still exists; otherwise only forbidden is stored.
                    if (isManager && !isAnchor && cardDialog != null) {
                        cardDialog.setForbidVisibility(View.GONE);
                        cardDialog.setMenuVisibility(View.VISIBLE);
                        cardDialog.setStatusText(ResourceUtils.getString(R.string.forbid_user));
                    }
                }

            }

            @Override
            public void failure(Throwable throwable) {
                Logger.error("RoomUserCardSingleton", "检查禁言失败", throwable);
            }
        });
    }

    private void loadUserInfo() {
        // Makes no request when show was given 0, or after release has zeroed the id.
        if (targetUid == 0) {
            return;
        }

        NetworkManager.getInstance().requestUserInfo(targetUid, selfUid, requestPage, new ResponseCallback<ResponseUser>() {

            @Override
            public void completed(ResponseUser resp) {
                if (resp != null) {
                    // userInfo is replaced even by null data, in which case nothing is bound.
                    userInfo = resp.getData();
                    if (userInfo != null) {
                        bindUserInfo(userInfo);
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    private void bindUserInfo(DataLogin info) {

        // Does nothing if the card was released before the response arrived.
        if (info != null && cardDialog != null) {
            info.getAvatar();
            cardDialog.bindAvatar(info);
            // A getIsVip value of 1 shows the VIP line with the auth label prefixed to the VIP
            // text; any other value hides it.
            if (1 == info.getIsVip()) {
                cardDialog.setVipInfo(true, ResourceUtils.getString(R.string.vip_auth) + info
                        .getVipInfo());
            } else {
                cardDialog.setVipInfo(false, null);
            }
            // A null or empty introduction falls back to the default text.
            String introduction = TextUtils.isEmpty(info.getIntroduction()) ?
                    ResourceUtils.getString(R.string.other_user_desc_default) : info.getIntroduction();
            cardDialog.setNickname(info.getNickname())
                    .setIntroduction(introduction);
            cardDialog.bindUser(info);

            DataStaticUserInfo user = info.getStatisticInfo();
            if (user != null) {
                // Shown only when statistics are present. The three counts are narrowed to int
                // before formatting.
                cardDialog.setStatistics(NumberFormatUtils.format((int) user.getConcernNumber()),
                        NumberFormatUtils.format((int) user.getFollowerNumber()),
                        NumberFormatUtils.format((int) user.getDiamondNumber()));
            }
            cardDialog.setLevel(info.getLevel());
            cardDialog.setHonorList(info.getUserHonorRespList());
        }

    }

    private void refreshCard() {
        if (null != cardDialog) {
            cardDialog.refresh();
        }
    }

    private void updateFollow(boolean isFollow) {
        if (null != cardDialog) {
            cardDialog.setFollowState(isFollow);
        }
    }

    // 查询当前用户是否为管理员，是则再查询禁言状态
    private void checkManager() {
        // Only a positive answer starts checkForbid and sets isManager, so a negative answer or a
        // failure leaves isManager as it was.
        NetworkManager.getInstance().requestManagerByRoom(roomId, selfUid, requestPage, new ResponseCallback<ResponseIsManager>() {
            @Override
            public void completed(ResponseIsManager resp) {
                if (resp != null && resp.isSuccess()) {
                    DataIsManager data = resp.getData();
                    if (data != null && data.isManager()) {
                        checkForbid();
                        isManager = data.isManager();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }


    private void checkManagerStatus() {
        // Asks about the viewer and target pair. Like checkManager, it only ever sets isManager to
        // true.
        NetworkManager.getInstance().requestManagerStatusByTarget(roomId, selfUid, targetUid, requestPage, new ResponseCallback<ResponseIsManager>() {
            @Override
            public void completed(ResponseIsManager resp) {
                if (resp != null && resp.isSuccess()) {
                    DataIsManager data = resp.getData();
                    if (data != null && data.isManager()) {
                        isManager = data.isManager();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * Applies only to the current target, because setManagerById ignores an id that does not match
     * targetUid.
     */
    public void setManager(boolean isManager) {
        setManagerById(targetUid, isManager);
    }

    public void setManagerById(long uid, boolean isManager) {
        if (targetUid == uid) {
            this.isManager = isManager;
        }
    }

    /**
     * Same as dismiss, except any exception from dismissing is swallowed.
     */
    public void dismissCard() {
        try {
            if (cardDialog != null && cardDialog.isShowing()) {
                cardDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    private void release() {
        // Reached from the dismiss listener of the current card. roomId, selfUid, requestPage,
        // userInfo and dismissListener are left as they are.
        Logger.info("RoomUserCardSingleton onDestory");

        targetUid = 0;
        isManager = false;
        followed = false;
        forbidden = false;
        context = null;
        cardDialog = null;
        dialogListener = null;
        followListener = null;
        listener = null;
    }

    /**
     * Hides the action area but leaves the card open.
     */
    public void hideCard() {
        if (cardDialog != null) {
            cardDialog.setActionVisibility(View.GONE);
        }
    }

    public void closeCardIfShowing() {
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
    }

    /**
     * Callbacks the caller supplies to show. The two panel queries decide how onCardBodyClick
     * routes a tap.
     */
    public interface UserCardListener {

        void onReportClick();

        void onFollowChanged(AttentionButton v, boolean isFollow);

        void onGiftClick();

        void onManageClick();

        void onPrivateChat(String loginNickName, long opposeUid,
                           boolean isAnchor, boolean isForbidden,
                           boolean isManager);

        void onMuteClick();

        boolean isPanelVisible();

        void onPanelClose();

        boolean hasPanelOpen();

        void onPanelExpand();
    }

    public void dismiss() {
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
    }
}
