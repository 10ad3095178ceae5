/*
 * Drives the guard ranking screen. parseArguments picks one of three ranking endpoints from the
 * tab name and stores the room or user id. loadRanking then fetches pages into one shared list,
 * which refresh resets and loadNextPage extends, and pushes that list to the GuardRankingView.
 * Item clicks branch on the action and on whether the viewer is the host, and open a user card, a
 * hang-up or cancel-mic dialog, or the other user's profile. The other methods act on the live
 * room held in the static LiveRoomPresenter.dataLiveRoomInfo and tell affected users by C2C
 * messages. parseArguments has to run before loadRanking; otherwise rankingTab and roomId keep
 * their defaults of 0.
 */
package com.solrino.kilanovel.guardranking;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataGuardRankingList;
import com.solrino.base.bean.response.ResponseGuardRankingList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.LiveRoomFactory;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.manager.RoomTipHelper;
import com.solrino.room.roommanager.RoomManagerListFragment;
import com.solrino.room.usercard.RoomUserCardSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also registered as the manager-list fragment's listener in openManagerList, so manager removals
 * made there come back through onRemoveManagerSuccess.
 */
public class GuardRankingPresenter3 extends BasePresenter<GuardRankingView> implements RoomManagerListFragment.RoomManagerListListener {

    /**
     * One-based page number. refresh sets it to 1 and loadNextPage increments it, and every
     * response callback clears the list only when it reads 1.
     */
    private int pageIndex = 1;
    /**
     * Used only for the tab 0 request; tabs 1 and 2 both use pageSizeTotal.
     */
    private int pageSizeThisRank = 50;
    private int pageSizeTotal = 50;
    /**
     * Left at 0 when the bundle carries no tab name.
     */
    private int rankingTab; //0: 本期排行 1：全部排行 2：其他
    /**
     * Passed as the first argument to all three ranking requests, and used as the paging target
     * when currRoomUid is not positive.
     */
    private long roomId;
    private long currRoomUid;
    /**
     * Accumulates every loaded page; the same list instance is handed to showRankingList after
     * each response.
     */
    private List<DataGuardRanking> rankingList = new ArrayList<>();

    /**
     * Tab names are compared with localized string resources, so the bundle value must match the
     * text in the current locale. For example, a name equal to guard_ranking_title_total selects
     * tab 1, just as guard_ranking_tab_2 does.
     */
    public void parseArguments(Bundle intent) {
        String tabName = intent.getString("guard_ranking_tab_name");
        roomId = intent.getLong("roomId_or_uid");//房间id 或者 uid
        currRoomUid = intent.getLong("curr_room_uid");//房间uid或者为0

        if (tabName != null) {
            if (tabName.equals(getString(R.string.guard_ranking_tab_1))) {
                rankingTab = 0;
            } else if (tabName.equals(getString(R.string.guard_ranking_tab_2)) ||
                    tabName.equals(getString(R.string.guard_ranking_title_total))){
                rankingTab = 1;
            } else {
                rankingTab = 2;
            }
        }
    }

    /**
     * Sends the request for the current tab. The three callbacks differ only in the endpoint, the
     * page size and the type passed to showTotalDiamond (0, 1 or 2). Each callback reads pageIndex
     * when the response arrives rather than when it was sent, so a refresh or loadNextPage in
     * between changes whether the page replaces the list or extends it.
     */
    public void loadRanking(){
        if (rankingTab == 0) {
            NetworkManager.getInstance().getGuardRankingThisPeriod(roomId, 0, pageIndex, pageSizeThisRank,
                    "Android_GuardRankingFragment", new ResponseCallback<ResponseGuardRankingList>() {
                        @Override
                        public void completed(ResponseGuardRankingList rsp) {
                            handleResponse(rsp);
                        }

                        public void handleResponse(ResponseGuardRankingList rsp) {
                            // The view can be gone by the time the response arrives, and every
                            // later step dereferences getUI().
                            if (getUI() == null || getUI().isDestoryed()) {
                                return;
                            }
                            // Runs before the success check, so the loading indicator stops even
                            // when the response fails or carries no data.
                            getUI().finishLoading();

                            if (rsp != null && rsp.isSuccess()) {
                                DataGuardRankingList data = rsp.getData();
                                // Returning here leaves the list, the empty view and the load-more
                                // state as they were.
                                if (data == null || data.getData() == null) {
                                    return;
                                }

                                // This local shadows the field of the same name, which is why the
                                // field is reached through GuardRankingPresenter3.this.
                                List<DataGuardRanking> rankingList = data.getData();
                                // Page 1 replaces the list and later pages append to it. For
                                // example, a refresh returning 50 entries gives 50 entries, and a
                                // following page of 20 gives 70.
                                if (pageIndex == 1) {
                                    GuardRankingPresenter3.this.rankingList.clear();
                                }
                                GuardRankingPresenter3.this.rankingList.addAll(rankingList);

                                // Type 0 tells the view the total belongs to the current-period
                                // tab.
                                getUI().showTotalDiamond(data.getTotalDiamond(), 0);
                                getUI().showRankingList(GuardRankingPresenter3.this.rankingList);

                                //只有查看的是当前登录用户且本页有数据时才为 true
                                if (getTargetUid() == LoginInfoManager.getInstance().getUid()) {
                                    if (rankingList.size() == 0) {
                                        getUI().setLoadMoreEnable(false);
                                    } else {
                                        getUI().setLoadMoreEnable(true);
                                    }
                                } else {
                                    getUI().setLoadMoreEnable(false);
                                }

                                // Tested against the accumulated list, so an empty later page does
                                // not show the empty view once earlier pages have entries.
                                getUI().showEmptyView(GuardRankingPresenter3.this.rankingList.size() <= 0);
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            // A failure only stops the loading indicator; the list and pageIndex
                            // keep their current values.
                            if (getUI() == null || getUI().isDestoryed()) {
                                return;
                            }
                            getUI().finishLoading();
                        }
                    });
        } else if (rankingTab == 1){
            // Total ranking for tab 1, sized by pageSizeTotal and reported to the view as type 1.
            // It is otherwise handled like tab 0.
            NetworkManager.getInstance().getGuardRankingTotal(roomId, 0, pageIndex, pageSizeTotal,
                    "Android_GuardRankingFragment", new ResponseCallback<ResponseGuardRankingList>() {
                        @Override
                        public void completed(ResponseGuardRankingList rsp) {
                            handleResponse(rsp);
                        }

                        public void handleResponse(ResponseGuardRankingList rsp) {
                            if (getUI() == null || getUI().isDestoryed()) {
                                return;
                            }
                            getUI().finishLoading();

                            if (rsp != null && rsp.isSuccess()) {
                                DataGuardRankingList data = rsp.getData();
                                if (data == null || data.getData() == null) {
                                    return;
                                }

                                List<DataGuardRanking> rankingList = data.getData();
                                if (pageIndex == 1) {
                                    GuardRankingPresenter3.this.rankingList.clear();
                                }
                                GuardRankingPresenter3.this.rankingList.addAll(rankingList);

                                getUI().showTotalDiamond(data.getTotalDiamond(), 1);
                                getUI().showRankingList(GuardRankingPresenter3.this.rankingList);

                                //只有查看的是当前登录用户且本页有数据时才为 true
                                if (getTargetUid() == LoginInfoManager.getInstance().getUid()) {
                                    if (rankingList.size() == 0) {
                                        getUI().setLoadMoreEnable(false);
                                    } else {
                                        getUI().setLoadMoreEnable(true);
                                    }
                                } else {
                                    getUI().setLoadMoreEnable(false);
                                }

                                getUI().showEmptyView(GuardRankingPresenter3.this.rankingList.size() <= 0);
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            if (getUI() == null || getUI().isDestoryed()) {
                                return;
                            }
                            getUI().finishLoading();
                        }
                    });
        } else {
            // Per-user ranking for any other tab. roomId may hold a uid here, and the total is
            // reported as type 2.
            NetworkManager.getInstance().getUserGuardRanking(roomId, 0, pageIndex, pageSizeTotal,
                    "Android_GuardRankingFragment", new ResponseCallback<ResponseGuardRankingList>() {
                @Override
                public void completed(ResponseGuardRankingList rsp) {
                    handleResponse(rsp);
                }

                public void handleResponse(ResponseGuardRankingList rsp) {
                    if (getUI() == null || getUI().isDestoryed()) {
                        return;
                    }
                    getUI().finishLoading();

                    if (rsp != null && rsp.isSuccess()) {
                        DataGuardRankingList data = rsp.getData();
                        if (data == null || data.getData() == null) {
                            return;
                        }

                        List<DataGuardRanking> rankingList = data.getData();
                        if (pageIndex == 1) {
                            GuardRankingPresenter3.this.rankingList.clear();
                        }
                        GuardRankingPresenter3.this.rankingList.addAll(rankingList);

                        getUI().showTotalDiamond(data.getTotalDiamond(), 2);
                        getUI().showRankingList(GuardRankingPresenter3.this.rankingList);

                        //只有查看的是当前登录用户且本页有数据时才为 true
                        if (getTargetUid() == LoginInfoManager.getInstance().getUid()) {
                            if (rankingList.size() == 0) {
                                getUI().setLoadMoreEnable(false);
                            } else {
                                getUI().setLoadMoreEnable(true);
                            }
                        } else {
                            getUI().setLoadMoreEnable(false);
                        }

                        getUI().showEmptyView(GuardRankingPresenter3.this.rankingList.size() <= 0);
                    }
                }

                @Override
                public void failure(Throwable e) {
                    if (getUI() == null || getUI().isDestoryed()) {
                        return;
                    }
                    getUI().finishLoading();
                }
            });
        }
    }

    /**
     * The increment happens before the request, so the response sees a pageIndex above 1 and
     * appends.
     */
    public void loadNextPage() {
        pageIndex ++;
        loadRanking();
    }

    /**
     * Resetting to 1 makes the response callback clear the list before adding the first page.
     */
    public void refresh() {
        pageIndex = 1;
        loadRanking();
    }

    /**
     * action 1 is inside a live room, 2 is playback, and any other value just opens the profile.
     * tabName only picks the statistics event name: tab_1 logs a "thisrank" event and every other
     * tab logs a "totalrank" one.
     */
    public void onItemClick(DataGuardRanking ranking, boolean isSelf, int action, String tabName){
        if (action ==  1) {//直播间内

            // Without the static room info, the in-room branch does nothing and logs no event.
            if (LiveRoomPresenter.dataLiveRoomInfo == null) {
                return;
            }

            long roomId = LiveRoomPresenter.dataLiveRoomInfo.getRoomId();
            DataLogin loginUser = LoginInfoManager.getInstance().getLoginData();
            // The host gets the room user card for the tapped user, built with the logged-in
            // user's uid and nickname.
            if (isSelf) {//主播
                showUserCard(ranking.getUid(), loginUser.getUid(), roomId, loginUser.getNickname());

                if (tabName.equals(getString(R.string.guard_ranking_tab_1))) {
                    StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_liveroom_shouhuranklist_anchor_thisrank");
                } else {
                    StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_liveroom_shouhuranklist_anchor_totalrank");
                }
            } else {//观众
                Map<Integer, String> micBeans = LiveSdkDelegate.getInstance().getCurrentOnMicBeans();
                // False when there is no login data or no mic map; otherwise it checks whether the
                // logged-in uid string is one of the on-mic values.
                boolean inMic = loginUser != null && micBeans != null && micBeans.containsValue(loginUser.getUidStr());

                // Being on the mic comes first, then a pending mic request, then a plain profile
                // jump. Both dialogs also open the profile after confirmation.
                if (inMic) {//连麦成功
                    showHangUpViewerDialog(ranking);
                } else {
                    if (LiveRoomPresenter.isInRequest()) {//连麦申请中
                        showCancelMicDialog(ranking);
                    } else {
                        UserOtherProfileActivity.launch(getContext(), ranking.getUid());
                    }
                }

                if (tabName.equals(getString(R.string.guard_ranking_tab_1))) {
                    StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_liveroom_shouhuranklist_audience_thisrank");
                } else {
                    StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_liveroom_shouhuranklist_audience_totalrank");
                }
            }
        } else if (action == 2) {//回看
            if (isSelf) {
                StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_playback_shouhuranklist_anchor_totalrank");
            } else {
                StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_playback_shouhuranklist_audience_totalrank");
            }

            UserOtherProfileActivity.launch(getContext(), ranking.getUid());

            StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_totalranklist_singleitem");
        } else {
            UserOtherProfileActivity.launch(getContext(), ranking.getUid());

            StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_totalranklist_singleitem");
        }
    }

    /**
     * Most listener callbacks here are empty. Both panel queries answer false, and only private
     * chat and report do anything.
     */
    private void showUserCard(final long uid, long currentUid, long roomId, final String nickName) {
        RoomUserCardSingleton.getInstance().show(getContext(), uid, true, currentUid, roomId, "Android_GuardRankingFragment", false, new RoomUserCardSingleton.UserCardListener() {
            @Override
            public boolean isPanelVisible() {
                return false;
            }

            @Override
            public void onPanelClose() {

            }

            @Override
            public boolean hasPanelOpen() {
                return false;
            }

            @Override
            public void onPanelExpand() {

            }

            @Override
            public void onGiftClick() {

            }

            @Override
            public void onPrivateChat(String target, long targetId, boolean isHost, boolean showAdminMenu, boolean showReport) {
                if (isHost) {
                    getUI().showUserCardInfo(target, targetId, showAdminMenu, showReport);

                    StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_usercard_adminmenu");
                } else {
                    getUI().showUserCardMenu(target, targetId, null, showReport);

                    StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_usercard_admindefriend");
                }
            }

            @Override
            public void onReportClick() {
                // Opens a chat with the card's uid and the nickName given to showUserCard, which
                // onItemClick supplies as the logged-in user's nickname.
                KilaChatListActivity.startChat(getContext(), 0, uid, nickName);
            }

            @Override
            public void onManageClick() {

            }

            @Override
            public void onMuteClick() {

            }

            @Override
            public void onFollowChanged(AttentionButton btn, boolean isFollowed) {

            }
        });
    }

    /**
     * Logs the event when the dialog opens, not when it is confirmed.
     */
    public void showCancelMicDialog(final DataGuardRanking ranking) {
        StatisticsUtils.onEvent(getContext(), "click_cancel_applyforcall_verify");

        String tip = getContext().getString(R.string.dialog_jump_out_cancle_mic);
        String negativeText = getContext().getString(R.string.btn_canncel_mic);
        final CommonDialog dialog = new CommonDialog(getContext()).init()
                .setContent(tip).setConfirmText(negativeText).setCancelText(R.string.common_bule);
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Checked again at confirm time because the mic request state can change while the
                // dialog is open.
                if (LiveRoomPresenter.isInRequest()) {
                    DataLogin loginUser = LoginInfoManager.getInstance().getLoginData();
                    if (loginUser != null) {
                        cancelMicRequest(loginUser.getUid());
                    }
                }

                // The profile opens whether or not a cancel request was sent.
                if (ranking != null) {
                    UserOtherProfileActivity.launch(getContext(), ranking.getUid());
                }
            }
        }).show();
    }

    private void cancelMicRequest(final long uid) {
        // With no room, or a room id of 0, nothing is sent and the in-request flag keeps its
        // value.
        if (LiveRoomPresenter.dataLiveRoomInfo == null || LiveRoomPresenter.dataLiveRoomInfo.getRoomId() == 0) {
            return;
        }

        NetworkManager.getInstance().updateMicRequest(LiveRoomPresenter.dataLiveRoomInfo.getRoomId(), 1, uid,
                -1L, "Android_GuardRankingFragment", new ResponseCallback<ResponseNoData>() {

                    @Override
                    public void completed(ResponseNoData rsp) {
                        handleResponse(rsp);
                    }

                    @Override
                    public void failure(Throwable e) {

                    }

                    public void handleResponse(ResponseNoData rsp) {
                        // Any completed response clears the in-request flag; a failure leaves it
                        // set.
                        LiveRoomPresenter.setInRequest(0);
                    }
                });
    }

    /**
     * 加入直播间黑名单
     */
    public void addToBlacklist(final long uid) {
        // Both analytics events fire before the request, whatever its outcome. The room id is read
        // from the static room info at call time.
        StatisticsUtils.onEvent(getContext(), "blacklist_add");
        AnalyticsManager.getInstance().builder("relation", "click_pullblack").setPageName("live_room_guard_rank").setType("1").flush();
        NetworkManager.getInstance().addToRoomBlacklist(LiveRoomPresenter.dataLiveRoomInfo.getRoomId(), uid,
                "Android_GuardRankingFragment", new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData rsp) {
                        handleResponse(rsp);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        getUI().showToast(R.string.forbid_user_failure);
                    }

                    public void handleResponse(ResponseNoData rsp) {
                        // The room info is needed again here because the notice message embeds the
                        // room id.
                        if (getUI() == null || getUI().isDetached() ||
                                LiveRoomPresenter.dataLiveRoomInfo == null) {
                            return;
                        }

                        // Any completed response counts as success; only failure() shows the
                        // failure toast. Afterward the blacklisted user is sent a room notice.
                        getUI().showToast(R.string.forbid_user_success);
                        sendC2CMessage(String.valueOf(uid),
                                LiveRoomFactory.buildRoomNoticeMessage(LiveRoomPresenter.dataLiveRoomInfo.getRoomId()));
                    }
                });
    }

    /**
     * 通过C2C消息通知对方
     */
    private void sendC2CMessage(String identafying, final String attachMessage) {
        // identafying is the receiving user's uid as a string. Nothing is sent when the SDK
        // singleton is null.
        LiveSdkDelegate liveSDK = LiveSdkDelegate.getInstance();
        if (liveSDK != null) {
            liveSDK.sendCustomMessageC2C(identafying, attachMessage);
        }
    }

    private void showHangUpViewerDialog(final DataGuardRanking ranking) {
        String mHangUpTips = getContext().getString(R.string.dialog_hangup_viewer);
        String mConfirmStr = getContext().getString(R.string.common_hungup);
        final CommonDialog dialog = new CommonDialog(getContext()).init()
                .setContent(mHangUpTips).setConfirmText(mConfirmStr).setCancelText(R.string.common_cancel);
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // The host is told the mic is hung up before the local SDK stops talking and
                // resumes plain playback.
                sendStopTalkMessage();
                LiveSdkDelegate sdk = LiveSdkDelegate.getInstance();
                if (sdk != null) {
                    sdk.stopTalk();
                    sdk.startPlayAgain();
                }

                if (ranking != null) {
                    UserOtherProfileActivity.launch(getContext(), ranking.getUid());
                }
            }
        }).show();
    }

    /**
     * 发送挂断麦位消息
     */
    private void sendStopTalkMessage() {
        // Addressed to the room's uid, not to the tapped ranking entry.
        if (LiveRoomPresenter.dataLiveRoomInfo != null) {
            sendC2CMessage(String.valueOf(LiveRoomPresenter.dataLiveRoomInfo.getUid()),
                    LiveRoomFactory.buildMicStatusMessage(LiveRoomPresenter.dataLiveRoomInfo.getRoomId()));
        }
    }

    public void openManagerList() {
        // The presenter's context must be a GuardRankingActivity, or this cast throws
        // ClassCastException.
        FragmentManager fm = ((GuardRankingActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("RoomManagerListFragment");
        // Removing any existing fragment with the same tag in the same transaction keeps only one
        // manager list attached.
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        RoomManagerListFragment fragment2 = RoomManagerListFragment.newInstance(
                LiveRoomPresenter.dataLiveRoomInfo.getUid());
        fragment2.setOnRemoveManagerListener(this);
        fragmentTransaction.add(fragment2, "RoomManagerListFragment");
        // Commits even after the activity has saved its state, at the risk of losing this change
        // on restore.
        fragmentTransaction.commitAllowingStateLoss();

        StatisticsUtils.onEvent(getContext(), "click_usercard_adminmenu_adminlist");
    }

    @Override
    public void onRemoveManagerSuccess(long uid) {
        sendRemoveManagerMessage(uid);
    }

    /**
     * 发送取消管理权限消息
     */
    private void sendRemoveManagerMessage(long uid) {
        if (LiveRoomPresenter.dataLiveRoomInfo != null) {
            sendC2CMessage(String.valueOf(uid),
                    LiveRoomFactory.buildRoomStateMessage(LiveRoomPresenter.dataLiveRoomInfo.getRoomId()));
        }
    }

    /**
     * 发送设置管理员消息
     */
    private void sendAddManagerMessage(long uid) {
        // Uses the room state message builder to notify the new manager.
        if (LiveRoomPresenter.dataLiveRoomInfo != null) {
            sendC2CMessage(String.valueOf(uid),
                    LiveRoomFactory.buildRoomStateMessage(LiveRoomPresenter.dataLiveRoomInfo.getRoomId()));
        }
    }

    public void setManager(final long uid, final String nickName) {
        // The room's uid, not its room id, identifies the room for the manager calls. The
        // statistics event is logged right after sending, before any response.
        NetworkManager.getInstance().addRoomManager(LiveRoomPresenter.dataLiveRoomInfo.getUid(),
                uid, "Android_GuardRankingFragment", new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData rsp) {
                        handleResponse(rsp);
                    }

                    public void handleResponse(ResponseNoData rsp) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        // nickName fills the format placeholder in add_manager_success_host.
                        getUI().showToast(String.format(getString(R.string.add_manager_success_host), nickName));
                        sendAddManagerMessage(uid);
                        RoomUserCardSingleton.getInstance().setManager(true);
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });

        StatisticsUtils.onEvent(getContext(), "click_usercard_adminmenu_setadmin");
    }

    /**
     * closeUserCard only decides whether the user card's manager flag is cleared. The toast and
     * the C2C message are sent either way.
     */
    public void removeManager(final long uid, final boolean closeUserCard) {
        NetworkManager.getInstance().removeRoomManager(LiveRoomPresenter.dataLiveRoomInfo.getUid(),
                uid, "Android_GuardRankingFragment", new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData rsp) {
                        handleResponse(rsp);
                    }

                    @Override
                    public void failure(Throwable e) {

                    }

                    public void handleResponse(ResponseNoData rsp) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().showToast(R.string.remove_manager_success);
                        sendRemoveManagerMessage(uid);
                        if (closeUserCard) {
                            RoomUserCardSingleton.getInstance().setManager(false);
                        }
                    }
                });

        StatisticsUtils.onEvent(getContext(), "click_usercard_adminmenu_cancleadmin");
    }

    /**
     * For from == 1, nothing is shown when isClose is true; otherwise the tip goes through the mic
     * check with the current room info. Any other from value shows the tip directly, without room
     * info.
     */
    public void showManagerDialog(int from, boolean isClose, int type, long uid) {
        if (from == 1) {
            if (isClose) {
                return;
            }

            RoomTipHelper.checkMicAndShowTip(getContext(), LiveRoomPresenter.dataLiveRoomInfo, type, uid);
        } else {
            RoomTipHelper.showTip(getContext(), type, uid);
        }
    }

    /**
     * For example, with currRoomUid 0 and roomId 123, the target is 123, and that is what gets
     * compared with the logged-in uid to allow paging.
     */
    private long getTargetUid() {
        if (currRoomUid > 0) {
            return currRoomUid;
        }

        return roomId;
    }
}
