/*
 * Drives one group chat room screen. It reads the room from the launching intent, runs the join
 * checks, enters the IM chat room and, for members, reports activity once a minute. Incoming
 * messages are gathered in cacheList and shown in batches by updateUiRunnable. interceptMessage
 * schedules that flush 500 ms after the first message, and a system message or the user's own send
 * flushes it at once. System messages update the local roomInfo and the view. roomInfo is set by
 * handleIntent or initChatListeners, and methods that dereference it without a check (showMessage,
 * openMemberList, joinGroup, requestJoinRoom, updateRoomInfo) need it set first.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.ChatRoomRefreshEvent;
import com.solrino.base.log.Logger;
import com.solrino.common.DialogHelper;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.error.ErrorCodes;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.im.R;
import com.solrino.im.chat.base.BaseChatPresenter;
import com.solrino.im.manager.IMChatManager;
import com.solrino.im.session.ImSession;
import com.solrino.im.session.SessionType;
import com.solrino.im.util.LoginUserHelper;
import com.solrino.imsdk.im.UXSDKClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室对话
 */
public class GroupChatPresenter extends BaseChatPresenter<GroupChatRoomView> {

    /**
     * True while a join request or join answer dialog started by getSessionFlag is in progress, so
     * repeated taps don't start a second join; each completion or dismissal callback clears it.
     */
    private boolean isJoining;
    private DataChatRoomInfo roomInfo;
    private static int requestCode;
    /**
     * Static, so it is shared by every instance of this presenter. True means no delayed flush is
     * scheduled, and the next non-system message with a non-empty cache may schedule one.
     */
    private static volatile boolean updatePending = true;
    /**
     * Messages received but not yet appended to the view; filled by fillSessionId and emptied by
     * updateUiRunnable.
     */
    private List<DataChatMsgContent> cacheList = new ArrayList<>();

    //批量刷新缓存的消息
    private Runnable updateUiRunnable = new Runnable() {
        @Override
        public void run() {
            // Read before appending, so the scroll decision reflects where the user was before the
            // new messages lengthened the list.
            boolean isAtBottom = getRoomView().getInputState().isAtBottom();
            getRoomView().getInputState().appendMessages(cacheList);
            Logger.d(className, "update UI cacheList size:" + cacheList.size());
            if (isAtBottom) {
                getRoomView().getInputState().scrollToBottom();
            }
            // Only the last cached message is checked, so a system message followed by ordinary
            // messages in the same batch is not handled here.
            if (cacheList.size() > 0 && cacheList.get(cacheList.size() - 1).isSysMsg()) {
                handleSystemMessage(cacheList.get(cacheList.size() - 1).getSysContentResp());
            }
            cacheList.clear();
            // Reopens scheduling, so the next non-system message in interceptMessage can post a
            // new 500 ms flush.
            updatePending = true;
        }
    };

    /**
     * A null intent is ignored, while a missing "group_chat_info" extra closes the screen.
     * Otherwise the room either goes through the join checks or goes straight to
     * initChatListeners.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        roomInfo = (DataChatRoomInfo) intent.getSerializableExtra("group_chat_info");
        if (roomInfo == null) {
            getRoomView().finish();
            return;
        }

        //守护聊天
        if (roomInfo.getChatRoomType() == 1) {
            // Type 1 switches the view to guard chat mode; the hint appears only for the room
            // owner while the is_first_enter_guard_chat preference is unset or true.
            getRoomView().showGuardChatMode();
            boolean isFirst = (Boolean) SpUtils.get(getContext(), "is_first_enter_guard_chat", true);
            if (roomInfo.isRoomOwner() && isFirst) {
                getRoomView().showGuardHint();
            }
        }

        // When the IM module asks for a join check, the title and background are shown first.
        // Non-members who aren't guests only get the room info view, with isNotifyMember true.
        // Group members must pass checkJoinRoomLimit, and guests skip it, before the answer dialog
        // is built.
        if (ServiceHub.getInstance().getImModule().needJoinCheck(roomInfo)) {
            getRoomView().showError(roomInfo.getName() + "(" + roomInfo.getMemberCount() + ")");
            getRoomView().setBackground(roomInfo.getBackgroundPic());
            if (!roomInfo.isHonoredGuest() && !roomInfo.isGroupMember()) {
                getRoomView().showRoomInfo(roomInfo, true);
            } else {
                if (!roomInfo.isHonoredGuest()) {
                    if (!DialogHelper.checkJoinRoomLimit((Activity) getContext(), getString(R.string.im_join_chat_room_limit), 2, true,
                            getContext().getResources().getString(R.string.im_dialog_cancle_content_join_room),
                            getContext().getResources().getString(R.string.im_dialog_confirm_content_join_room))) {
                        return;
                    }
                }
                JoinRoomAnswerDialog joinRoomAnswerDialog = new JoinRoomAnswerDialog(getContext(), getUI().getPageName(), roomInfo, new JoinRoomAnswerDialog.JoinRoomCallback() {
                    @Override
                    public void onJoined(DataChatRoomInfo info) {
                        // The joined room is written back into the intent and into roomInfo, so
                        // initChatListeners starts from the joined state.
                        intent.putExtra("group_chat_info", info);
                        roomInfo = info;
                        initChatListeners(intent);
                        EventBus.getDefault().post(new ChatRoomRefreshEvent());
                    }

                    @Override
                    public void onDismissed() {
                        getRoomView().finish();
                    }
                });
                // The dialog is not shown when isHonoredGuestJoin reports true.
                if (!joinRoomAnswerDialog.isHonoredGuestJoin()) {
                    joinRoomAnswerDialog.show();
                }
            }
        } else {
            // No join check is needed, so listeners start at once and a ChatRoomRefreshEvent tells
            // other screens to refresh.
            initChatListeners(intent);
            EventBus.getDefault().post(new ChatRoomRefreshEvent());
        }
    }

    @Override
    protected void initChatListeners(Intent intent) {
        logTag = getUI().getPageName(); //更新log tag
        // Falls back to the intent extra when initChatListeners is reached without handleIntent
        // having set the room.
        if (roomInfo == null) {
            roomInfo = (DataChatRoomInfo) intent.getSerializableExtra("group_chat_info");
        }
        super.initChatListeners(intent);

        if (roomInfo != null) {
            // The title passed to the view is the name with the member count in brackets, e.g.
            // "Lobby(12)".
            getRoomView().showError(roomInfo.getName() + "(" + roomInfo.getMemberCount() + ")");
            getRoomView().setBackground(roomInfo.getBackgroundPic());
            getRoomView().setOnlookerCount(roomInfo.getOnLookerNum());

            // Room owners, group leaders and honored guests may always type; everyone else is
            // blocked while the room is silenced.
            if (roomInfo.isRoomOwner() || roomInfo.isGroupLeader() || roomInfo.isHonoredGuest()) {
                getRoomView().setInputEnabled(true);
            } else {
                getRoomView().setInputEnabled(!roomInfo.isSilence());
            }

            if (!roomInfo.isRoomMember()) {
                getRoomView().showJoinButton();
            } else {
                getRoomView().showJoinedState();
            }

            // Enter failures are only logged; the screen stays open either way.
            IMChatManager.getInstance().enterChatRoom(String.valueOf(roomInfo.getId()), new UXSDKClient.UXCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int errorCode, String errMsg) {
                    Logger.d(className, "enter group chat room error:" + errMsg);
                }
            });

            //加入聊天室了，才开启定时器保活
            if (roomInfo.isRoomMember()) {
                startKeepAlive();
            }

        }
    }

    private Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            if (roomInfo != null) {
                NetworkManager.getInstance().reportChatRoomActive(roomInfo.getGroupId(), roomInfo.getId(), getUI().getPageName(), null);
                // Reschedules itself every 60,000 ms for as long as roomInfo is non-null.
                mainHandler.postDelayed(keepAliveRunnable, 1 * 60 * 1000);
            }
        }
    };

    private void startKeepAlive() {
        // Removing before posting keeps a single report chain running, so repeated calls restart
        // the one-minute cycle instead of doubling it.
        mainHandler.removeCallbacks(keepAliveRunnable);
        mainHandler.post(keepAliveRunnable);
    }

    protected GroupChatRoomView getRoomView() {
        return (GroupChatRoomView) super.getUI();
    }

    @Override
    protected long getSessionId() {
        // Session, peer and target ids all use the room id, or 0 before a room is known.
        return roomInfo == null ? 0 : roomInfo.getId();
    }

    @Override
    protected long getPeerId() {
        return roomInfo == null ? 0 : roomInfo.getId();
    }

    @Override
    protected long getTargetId() {
        return roomInfo == null ? 0 : roomInfo.getId();
    }

    @Override
    protected SessionType getSessionType() {
        return SessionType.GROUP_SESSION;
    }

    @Override
    protected boolean needPermissionCheck() {
        return true;
    }

    @Override
    protected void handleSystemMessage(DataChatSystemMsgContent sysContentResp) {
        // The base handling runs first; the local state below is skipped once the UI is gone or
        // the content is null.
        super.handleSystemMessage(sysContentResp);

        if (!isUIAlive() || sysContentResp == null) {
            return;
        }

        //处理本地状态
        int msgType = sysContentResp.getType();
        switch (msgType) {
            case DataChatSystemMsgContent.TYPE_NEW_MEMBER:
                // A join adds one to the member count and an exit removes one, and the title is
                // redrawn each time, e.g. "Lobby(12)" becomes "Lobby(13)".
                roomInfo.addMemberCount();
                getRoomView().showError(roomInfo.getName() + "(" + roomInfo.getMemberCount() + ")");
                break;
            case DataChatSystemMsgContent.TYPE_KICK_OUT_ROOM:
                // The kicked state is shown only when the kicked uid is the logged-in user.
                if (sysContentResp.getUid() == LoginUserHelper.getInstance().getUid()) {
                    getRoomView().showKicked();
                }
                break;
            case DataChatSystemMsgContent.TYPE_MEMBER_EXIT_ROOM:
            case DataChatSystemMsgContent.TYPE_OWER_EXIT_ROOM:
                roomInfo.minusMemberCount();
                getRoomView().showError(roomInfo.getName() + "(" + roomInfo.getMemberCount() + ")");
                break;
            case DataChatSystemMsgContent.TYPE_CHANGE_ROOM_NAME:
                String name = sysContentResp.getChatRoomName();
                roomInfo.setName(name);
                getRoomView().showError(name + "(" + roomInfo.getMemberCount() + ")");
                break;
            case DataChatSystemMsgContent.TYPE_CHANGE_ROOM_BACKGROUND:
                String bg = sysContentResp.getChatRoomBg();
                roomInfo.setBackgroundPic(bg);
                getRoomView().setBackground(bg);
                break;
            case DataChatSystemMsgContent.TYPE_AUTO_DISSOLUTION_ROOM:
            case DataChatSystemMsgContent.TYPE_HUMAN_DISSOLUTION_ROOM:
                getRoomView().showDismissed();
                break;
            case DataChatSystemMsgContent.TYPE_CHAT_ROOM_BANNED:
                Logger.d(className, "禁言系统消息：");
                // Silence changes input only for users without owner, leader or guest rights, but
                // the silence flag is stored for everyone so updateRoomInfo can carry it forward.
                if (!roomInfo.isRoomOwner() && !roomInfo.isGroupLeader() && !roomInfo.isHonoredGuest()) {
                    getRoomView().setInputEnabled(false);
                }
                roomInfo.setIsSilence(1);
                break;
            case DataChatSystemMsgContent.TYPE_CHAT_ROOM_LIFT_BAN:
                Logger.d(className, "解禁系统消息：");
                if (!roomInfo.isRoomOwner() && !roomInfo.isGroupLeader() && !roomInfo.isHonoredGuest()) {
                    getRoomView().setInputEnabled(true);
                }
                roomInfo.setIsSilence(0);
                break;
            case DataChatSystemMsgContent.TYPE_CHAT_ROOM_SYN_ONLOOKERS:
                // The extension content is JSON with an int "count", e.g. {"count":5} sets the
                // onlooker count to 5; a parse error only prints the stack trace and leaves the
                // count as it was.
                String countJson = sysContentResp.getExtContent();
                int count;
                try {
                    JSONObject jsonObject = new JSONObject(countJson);
                    count = jsonObject.getInt("count");
                    getRoomView().setOnlookerCount(count);
                    Logger.d(className, "围观人数系统消息：" + count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected boolean interceptMessage(DataChatMsgContent msg, ImSession session) {
        // Every message is cached first unless it is a system message flagged as not shown in the
        // adapter.
        fillSessionId(msg);

        if (msg.isSysMsg()) {
            Logger.d(className, "receive group sys msg");
            // A system message flushes pending messages immediately, cancelling any delayed flush,
            // so the batch reaches the view before the system event takes effect.
            if (cacheList.size() > 0) {
                mainHandler.removeCallbacks(updateUiRunnable);
                mainHandler.post(updateUiRunnable);
            }

            DataChatSystemMsgContent sysMsg = msg.getSysContentResp();
            // Returns false only for system messages flagged as not shown in the adapter.
            if (sysMsg == null || !sysMsg.isNotShowInAdapterMsg()) {
                return true;
            }
            return false;
        }

        // Example: three texts arriving within 500 ms. The first empties nothing, is cached and
        // posts the delayed flush, setting updatePending false. The next two only join the cache,
        // and one flush appends all three.
        if (updatePending && cacheList.size() > 0) {
            mainHandler.postDelayed(updateUiRunnable, 500);
            updatePending = false;
        }
        return true;
    }

    @Override
    protected void addMessage(DataChatMsgContent dataChatMsgContent, boolean isMySend) {
        // Flushing cached incoming messages before the user's own message keeps them above it in
        // the list.
        if (cacheList.size() > 0) {
            mainHandler.removeCallbacks(updateUiRunnable);
            mainHandler.post(updateUiRunnable);
            Logger.d(className, "myself send msg");
        }
        super.addMessage(dataChatMsgContent, isMySend);
    }

    private void fillSessionId(DataChatMsgContent msg) {
        DataChatSystemMsgContent sysMsg = msg.getSysContentResp();
        // An empty cache resets updatePending, so the first message of a new batch can schedule a
        // flush.
        if (sysMsg != null && sysMsg.isNotShowInAdapterMsg()) { //该项被过滤处理，所以并不会缓存该数据
            return;
        }
        if (cacheList.size() == 0) {
            updatePending = true;
        }
        //缓存消息
        cacheList.add(msg);
    }

    @Override
    protected void showMessage(DataChatMsgContent msg) {
        // Sends to the IM chat room whose id is the room id.
        IMChatManager.getInstance().sendChatRoomMessage(msg, roomInfo.getId());
    }

    /**
     * For guard chats (type 1) this joins directly. Guests and group members join by request, or
     * through the answer dialog when the room is private and the user is not a guest; group
     * members must first pass checkJoinLimit. Anyone else only sees the room info view.
     */
    public void getSessionFlag() {
        if (roomInfo == null) {
            return;
        }

        if (roomInfo.getChatRoomType() == 1) { //守护聊天
            requestJoinRoom();
        } else if (roomInfo.isHonoredGuest() || roomInfo.isGroupMember()) {
            if (!roomInfo.isHonoredGuest()) {
                if (!DialogHelper.checkJoinLimit((Activity) getContext(), getString(R.string.im_join_chat_room_limit), 2,
                        getContext().getResources().getString(R.string.im_dialog_cancle_content_join_room),
                        getContext().getResources().getString(R.string.im_dialog_confirm_content_join_room))) {
                    return;
                }
            }
            // Checked after the limit dialog, so a second tap while a join is in progress does
            // nothing.
            if (isJoining) return;
            isJoining = true;
            if (!roomInfo.isPrivacy() || roomInfo.isHonoredGuest()) {
                requestJoinRoom();
            } else {
                JoinRoomAnswerDialog joinRoomAnswerDialog = new JoinRoomAnswerDialog(getContext(), getUI().getPageName(), roomInfo,
                        new JoinRoomAnswerDialog.JoinRoomCallback() {
                            @Override
                            public void onJoined(DataChatRoomInfo info) {
                                // Success here applies the same state as requestJoinRoom's
                                // success: refresh flag, role 2, joined view and keep-alive.
                                isJoining = false;
                                if (isUIAlive()) {
                                    ServiceHub.getInstance().getCommonService().setNeedRefresh(true);
                                    roomInfo.setChatRoomRole((byte) 2);
                                    getRoomView().showJoinedState();
                                    startKeepAlive();
                                }
                            }

                            @Override
                            public void onDismissed() {
                                isJoining = false;
                            }
                        });
                joinRoomAnswerDialog.show();
            }
        } else {
            getRoomView().showRoomInfo(roomInfo, false);
        }
    }

    private void requestJoinRoom() {
        // On success the local role becomes 2 and the keep-alive starts, but only while the UI is
        // alive; on failure only isJoining is cleared.
        NetworkManager.getInstance().joinChatRoom(roomInfo.getId(), getUI().getPageName(), null, getGuestCode(), new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                isJoining = false;
                if (isUIAlive()) {
                    ServiceHub.getInstance().getCommonService().setNeedRefresh(true);
                    roomInfo.setChatRoomRole((byte) 2);
                    getRoomView().showJoinedState();
                    startKeepAlive();
                }
            }

            @Override
            public void failure(Throwable e) {
                isJoining = false;
            }
        });
    }

    private String getGuestCode() {
        // Honored guests send the share service's invite code with the join; other users send
        // null.
        if (roomInfo.isHonoredGuest()) {
            return ServiceHub.getInstance().getShareService().getInviteCode();
        }
        return null;
    }

    public void openMemberList() {
        // Non-members get a toast instead of the member list.
        if (!roomInfo.isRoomMember()) {
            showToast(R.string.im_please_join_chat_room);
            return;
        }
        GroupChatRoomInfoActivity.launch((Activity) getContext(), roomInfo, requestCode);
    }

    public void enterRoom() {
        joinGroup(true, null);
    }


    /**
     * Joins the room's group and, on a success response, sets the group role to 2. When enter is
     * true it continues with getSessionFlag to join the room; otherwise it reruns handleIntent
     * with the given intent.
     */
    public void joinGroup(boolean enter, Intent intent) {
        NetworkManager.getInstance().joinGroup(getUI().getPageName(), roomInfo.getGroupId(), 0,
                new ResponseCallback<ResponseJoinGroupMsgData>() {
                    @Override
                    public void failure(Throwable e) {

                    }

                    @Override
                    public void completed(ResponseJoinGroupMsgData data) {
                        if (data.isSuccess()) {
                            DataJoinGroupMsg groupMsg = data.getData();
                            // The server's toast message is shown only for group type 1 and only
                            // when it is non-empty.
                            if (groupMsg != null && groupMsg.getGroupType() == 1) {
                                String msg = groupMsg.getToastMessage();
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.show(msg);
                                }
                            }
                        }
                        // The group role is set only for a success response, even one with no
                        // data; failure does nothing at all.
                        if (!data.isSuccess()) {
                            return;
                        }
                        roomInfo.setGroupRole((byte) 2);
                        if (enter) {
                            getSessionFlag();
                        } else {
                            handleIntent(intent);
                        }
                    }
                });
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Leaves the IM chat room and sends one last activity report for the room.
        if (roomInfo != null) {
            String id = String.valueOf(roomInfo.getId());
            if (TextUtils.isEmpty(id)) return;
            IMChatManager.getInstance().exitChatRoom(id, null);
            NetworkManager.getInstance().reportChatRoomActive(roomInfo.getGroupId(), roomInfo.getId(), getUI().getPageName(), null);
        }

    }

    /**
     * This presenter reports audio as disabled, nothing as playing and 0 as the playing id.
     */
    @Override
    public boolean isAudioEnabled() {
        return false;
    }

    @Override
    public long getPlayingId() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void requestFollow(DataChatMsgContent msg) {

    }

    @Override
    public void sendTextMessage(String audioFilePath) {
    }

    public void openGroupDetail() {
        // Opens group details only while the activity exists and a room is known.
        if (isActivityExist()) {
            if (roomInfo != null) {
                ServiceHub.getInstance().getGroupModule().launchGroupDetail(getContext(), roomInfo.getGroupId());
            }
        }
    }

    public void updateRoomInfo(DataChatRoomInfo room) {
        if (room == null) {
            return;
        }

        //需要同步socket推送的禁言状态
        if (roomInfo.isSilence() != room.isSilence()) {
            room.setIsSilence(roomInfo.isSilence() ? 1 : 0);
        }

        roomInfo = room;
    }

    @Override
    protected void handleSendError(int sendState) {
        super.handleSendError(sendState);

        // The banned hint is shown, and input is disabled by a post to mainHandler so the view
        // change runs on that handler's thread.
        if (sendState == 9107) {
            ErrorCodes.showError(9107, getString(R.string.chat_manager_open_banned)); //提示禁言
            mainHandler.post(new Runnable() { //禁言时关闭发言
                @Override
                public void run() {
                    getRoomView().setInputEnabled(false);
                }
            });
        }
    }

    public boolean isJoined() {
        // False until a room is loaded and the user is a room member.
        return roomInfo != null && roomInfo.isRoomMember();
    }
}
