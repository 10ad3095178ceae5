/*
 * Drives a one-to-one chat screen. It reads the session id, peer uid and nickname from the launch
 * intent, sends outgoing messages to the peer through IMChatManager, and inserts locally built
 * system tip messages into the list. Relation, follow, blacklist and profile requests go through
 * NetworkManager callbacks, which update the shared fields isFollowing, userInfo and
 * pendingFollowMsg and then call back into the ChatListView. initChatListeners must run before the
 * relation query and before any send, because both read targetUid and the per-peer flags it loads.
 * A main-looper handler posts or delays tip insertions, and the delayed daily tip is cancelled
 * when the peer writes or the UI is destroyed.
 */
package com.solrino.im.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataRelation;
import com.solrino.base.bean.data.PrivateMsgUserInfo;
import com.solrino.base.bean.data.UserDaily;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePrivateMsgUserInfo;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.log.Logger;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.cache.ChatRoomNavigator;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.chat.base.BaseChatPresenter;
import com.solrino.im.chat.base.ChatMessageAdapter;
import com.solrino.im.chat.base.ChatMsgBuilder;
import com.solrino.im.manager.IMChatManager;
import com.solrino.im.session.ImSession;
import com.solrino.im.session.SessionType;
import com.solrino.library.view.BottomSheetDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListPresenter extends BaseChatPresenter<ChatListView> {
    /**
     * Built on the first call to showNoVoiceDialog and reused after that, so its items and
     * listeners are set up only once.
     */
    private BottomSheetDialog moreMenu;
    /**
     * Page tag passed with every network request and session-state update made here.
     */
    private final String requestPage = "Android_KilaChatListActivity";
    /**
     * Taken from the launch intent, then replaced whenever onSessionIdChanged reports a new id.
     */
    private long sessionId = 0;
    /**
     * Peer uid, returned as both peer id and target id; it also keys the per-peer flags stored
     * through SpUtils, as a decimal string.
     */
    private long targetUid=0;
    private String sessionNickname;
    /**
     * Stays null until loadUserInfo gets a response with data; until then isAudioEnabled and
     * isPlaying return false and getPlayingId returns 0.
     */
    private PrivateMsgUserInfo userInfo;
    /**
     * The unfollow tip is inserted only when this equals 1; it defaults to 0 when the preference
     * is absent.
     */
    private int followLetterSwitch;
    private boolean unfollowMsgSent;
    /**
     * Stays false until the relation query or a follow request succeeds, so a message sent before
     * either answer can still trigger the unfollow tip.
     */
    private boolean isFollowing;

    /**
     * File names passed to SpUtils.putToFile and getFromFile; inside each file the entry key is
     * the peer uid.
     */
    private static final String KEY_DAILY_MSG_SENT = "talkerMatchDailyMsg";
    private static final String KEY_UNFOLLOW_MSG_SENT = "talkerMatchUnFollowMsg";
    private static final long DAILY_MSG_DELAY_IN_MILLISECOND = 30000;

    /**
     * Bound to the main looper, so posted and delayed tip insertions run on the main thread
     * whatever thread queued them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initChatListeners(Intent intent) {
        sessionId = intent.getLongExtra(KilaChatListActivity.EXTRA_SESSION_ID, 0);
        targetUid = intent.getLongExtra(KilaChatListActivity.EXTRA_TARGET_UID, 0);
        sessionNickname = intent.getStringExtra(KilaChatListActivity.EXTRA_NICKNAME);
        Logger.debug(className,"init mCurrentSessionId = "+sessionId);

        // 是否发送过没关注的Tip消息
        followLetterSwitch = (int) SpUtils.get(getContext(), "PrefsFollowLetterSwitchKey", 0);
        // The flag is read per peer, so the unfollow tip is inserted at most once for each peer
        // across visits, not once per visit.
        unfollowMsgSent = (boolean) SpUtils.getFromFile(getContext(), KEY_UNFOLLOW_MSG_SENT, targetUid + "", false);
        // Called after the fields are set, so any base-class code run from here already sees this
        // intent's session and peer ids.
        super.initChatListeners(intent);
    }

    @Override
    protected void showMessage(DataChatMsgContent messageContent) {
        IMChatManager.getInstance().sendMessage(messageContent, targetUid);
        Logger.debug(className, "send a " + messageContent.getMsgType() + " msg");
        // Runs after every outgoing send, so the first send that meets the conditions in
        // sendUnfollowTipMsg adds the tip.
        sendUnfollowTipMsg();
    }

    @Override
    protected void onChatUpdated() {
        IMChatManager.getInstance().updateSessionState(getSessionId(), 1, requestPage);
    }

    @Override
    protected long getSessionId() {
        return sessionId;
    }

    @Override
    protected void onSessionIdChanged(long sessionId) {
        super.onSessionIdChanged(sessionId);

        // The field is replaced after super runs, and the listener is then registered under the
        // new id so events for that session reach this presenter.
        this.sessionId = sessionId;
        IMChatManager.getInstance().registerSessionListener(sessionId, this);
    }

    @Override
    protected long getPeerId() {
        return targetUid;
    }

    @Override
    protected long getTargetId() {
        return targetUid;
    }

    @Override
    protected SessionType getSessionType() {
        return SessionType.PRIVATE_SESSION;
    }

    public void showNoVoiceDialog() {
        // 点击 -> 举报,拉黑

        if (moreMenu == null) {
            moreMenu = new BottomSheetDialog(getContext());
            // The switch below treats the clicked view's id as the item index: 0 reports the peer
            // and 1 asks to blacklist them.
            String[] titleArray = {getString(R.string.im_report), getString(R.string.im_add_black_list)};
            moreMenu.setItems(titleArray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case 0:
                            // 点击 -> 举报
                            long peerId = getTargetId();
                            // The peer id is passed for both id arguments.
                            ChatRoomNavigator.jumpToReport(getContext(), peerId, peerId);
                            break;

                        case 1:
                            showBlacklistConfirm();
                            break;

                        default:
                            break;
                    }
                    // The menu closes after any item, including ids that match neither case.
                    moreMenu.dismiss();
                }
            });


            moreMenu.setCancelButton(getString(R.string.im_resend_authcode_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != moreMenu) {
                        moreMenu.dismiss();
                    }
                }
            });
            DialogUtils.setupWindow(moreMenu);
        }
        moreMenu.showDialog(true);
    }

    private void showBlacklistConfirm() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleVisibility(View.VISIBLE);
        // If the launch intent carried no nickname, String.format writes "null" into the title.
        String title = String.format(getString(R.string.im_add_to_backlist_msg_2), sessionNickname);
        dialog.setTitleText(title);
        dialog.setContentText(R.string.im_add_to_black_list_msg);
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                addToBlacklist();
                StatisticsUtils.onEvent(getContext(), "add_blacklist_windowshow_click");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void addToBlacklist() {
        StatisticsUtils.onEvent(getContext(),"blacklist_add");
        AnalyticsManager.getInstance()
                .builder("relation", "click_pullblack")
                .setPage("private_conversation")
                .setType("1")
                .send();
        // Casting null to Long picks the overload by type. The callback casts the result to
        // ResponseNoData and shows a success or failure toast.
        NetworkManager.getInstance().addBlackList((Long) null, targetUid, requestPage, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onBlacklistResult((ResponseNoData) object);
            }

            @Override
            public void failure(Throwable t) {
                onFailure();
            }

            public void onBlacklistResult(ResponseNoData resp) {
                // A response that arrives after the UI is gone or detached is dropped, so no toast
                // is shown on a dead screen.
                if (null == getUI() || getUI().isDetached()) {
                    return;
                }
                if (resp == null || !resp.isSuccess()) {
                    getUI().showToast(R.string.im_forbid_user_failure);
                    return;
                }
                getUI().showToast(R.string.im_forbid_user_success);
            }

            public void onFailure() {
                if (null == getUI() || getUI().isDetached()) {
                    return;
                }
                getUI().showToast(R.string.im_forbid_user_failure);
            }
        });
    }

    public void getSessionFlag() {
        // Asks for the relation between the logged-in account and the peer; the callback is
        // skipped unless the response succeeded, has data and the activity still exists.
        long userId = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().queryRelation(userId, targetUid, requestPage, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseRelation response = (ResponseRelation) object;
                if (response != null && response.isSuccess()
                        && response.getData() != null
                        && isActivityExist()) {
                    DataRelation data = response.getData();
                    isFollowing = data.isFollow();
                    getUI().updateFollowButtonVisibility(isFollowing);
                    // 已关注
                    if (isFollowing && pendingFollowMsg != null &&
                            getUI().getInputState() != null) {
                        // Once the peer is followed, an unfollow tip already in the list is
                        // removed and forgotten, so it is not removed twice.
                        getUI().getInputState().removeMessage(pendingFollowMsg);
                        pendingFollowMsg = null;
                    }
                }
            }

            // Failures are ignored, so isFollowing keeps its earlier value and the follow button
            // is left as it was.
            @Override
            public void failure(Throwable t) {

            }
        });
    }

    private void sendUnfollowTipMsg() {
        // All three must hold. For example, with the switch at 1, not following and no stored
        // flag, the tip is added; if the switch is 0, it never is.
        if (!isFollowing && !unfollowMsgSent && followLetterSwitch == 1) {
            unfollowMsgSent = true;
            // The flag is set in memory and persisted before the message is inserted, so a second
            // send in the same visit cannot add another tip.
            SpUtils.putToFile(getContext(), KEY_UNFOLLOW_MSG_SENT, targetUid + "", true);

            DataChatSystemMsgContent systemMsg = new DataChatSystemMsgContent();
            systemMsg.setType(DataChatSystemMsgContent.TYPE_TALKER_UNFOLLOW_TIPS);

            DataChatMsgContent msg = new DataChatMsgContent();
            msg.setMsgType(5);
            msg.setSysContentResp(systemMsg);
            msg.setCreateTime(System.currentTimeMillis());

            addMessage(msg, false);
            // Kept so that getSessionFlag can take the tip out again if the relation query later
            // reports that the peer is followed.
            pendingFollowMsg = msg;
        }
    }

    /**
     * Builds an unfollowed-tips system message that carries extContent and posts its insertion to
     * the main handler instead of adding it directly.
     */
    private void downloadAudio(String extContent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DataChatSystemMsgContent systemMsg = new DataChatSystemMsgContent();
                systemMsg.setType(DataChatSystemMsgContent.TYPE_TALKER_UNFOLLOWED_TIPS);
                systemMsg.setExtContent(extContent);

                DataChatMsgContent msg = new DataChatMsgContent();
                msg.setMsgType(5);
                msg.setSysContentResp(systemMsg);
                msg.setCreateTime(System.currentTimeMillis());

                addMessage(msg, false);
            }
        });
    }

    /**
     * The unfollow tip currently shown, or null; set in sendUnfollowTipMsg and cleared in
     * getSessionFlag.
     */
    private DataChatMsgContent pendingFollowMsg;

    @Override
    public void requestFollow(DataChatMsgContent pendingMessage) {
        trackFollowClick();
        NetworkManager.getInstance().follow(targetUid, requestPage, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseJoinGroupMsgData data = (ResponseJoinGroupMsgData) object;
                onJoinGroupResult(data);
            }

            public void onJoinGroupResult(ResponseJoinGroupMsgData data) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (data != null && data.isSuccess()) {
                    isFollowing = true;
                    if (pendingMessage != null && getUI().getInputState() != null) {
                        getUI().getInputState().removeMessage(pendingMessage);
                    }

                    // The server's toast text is shown only when the data has group type 1 and a
                    // non-null message.
                    if (data.getData() != null && data.getData().getGroupType() == 1 && data.getData().getToastMessage() != null) {
                        ToastUtils.show(data.getData().getToastMessage());
                    }
                    getUI().refreshFollowState(true);
                } else {
                    getUI().refreshFollowState(false);
                }
            }

            @Override
            public void failure(Throwable t) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().refreshFollowState(false);
            }
        });
    }

    @Override
    public void sendTextMessage(String msg) {
        trackDailyLifeClick();

        ChatMsgBuilder msgBuilder = new ChatMsgBuilder();
        // The builder uses the current session id and the peer id as the unique id, stamps the
        // current time, and sets the text as content.
        DataChatMsgContent imMsg = msgBuilder.setSessionId(getSessionId())
                .setUniqueId(getPeerId())
                .setCreateTime(System.currentTimeMillis())
                .setTextContent(msg)
                .build();
        // Passes true here, whereas the locally built tip messages pass false.
        addMessage(imMsg, true);
    }

    private void trackDailyLifeClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", getPeerId() + "");
        AnalyticsManager.getInstance()
                .builder("produce", "click_tuoke_private_conversation_senddailylife")
                .setType("1")
                .setParams(map)
                .setPage("private_conversation")
                .send();
    }

    public void onFollowClicked() {
        requestFollow(null);
    }

    private void trackFollowClick() {
        HashMap<String, String> param = new HashMap<>();
        param.put("user", String.valueOf(targetUid));
        AnalyticsHelper.trackEvent("relation", "click_private_conversation_fellow",
                "1", param, "private_conversation", "");
    }

    @Override
    public void onMessageSendResult(int result, String content, DataChatMsgContent msg) {
        super.onMessageSendResult(result, content, msg);

        // isDailyMsgEnabled returns false, so control always goes to the else branch. That branch
        // parses the server content only for result 9158.
        if (msg.getSendStatus() == 0
                && isDailyMsgEnabled()) {
            // 发送了日常消息，异步发送引导消息
            SpUtils.putToFile(getContext(), KEY_DAILY_MSG_SENT, targetUid + "", true);
            // When taken, this records for this peer that the daily message went out and queues
            // dailyMsgRunnable 30 s later on the main handler.
            handler.postDelayed(dailyMsgRunnable, DAILY_MSG_DELAY_IN_MILLISECOND);
        } else {
            if (result == 9158 && !TextUtils.isEmpty(content)) {
                try {
                    JSONObject obj = new JSONObject(content);
                    // getInt throws JSONException when "code" is missing or not a number, so such
                    // content ends in the catch block below.
                    int code = obj.getInt("code");

                    switch (code) {
                        case 1431:
                            String warnText = obj.getString("msg");
                            // For code 1431 the "msg" text is shown in the list as an
                            // unfollowed-tips system message; every other code is ignored.
                            downloadAudio(warnText);
                            break;


                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A single shared instance, so handler.removeCallbacks can cancel it by reference from
     * onSingleMessageReceived and onUIDestory.
     */
    private Runnable dailyMsgRunnable = new Runnable() {
        @Override
        public void run() {
            DataChatSystemMsgContent systemMsg = new DataChatSystemMsgContent();
            systemMsg.setType(DataChatSystemMsgContent.TYPE_TALKER_DAILY_TIPS);

            DataChatMsgContent msg = new DataChatMsgContent();
            msg.setMsgType(5);
            msg.setSysContentResp(systemMsg);

            addMessage(msg, false);
        }
    };

    @Override
    public void onSingleMessageReceived(DataChatMsgContent chatMsgContent, ImSession imSession) {
        super.onSingleMessageReceived(chatMsgContent, imSession);
        // 收到了对方发来的消息，不发送引导消息
        if (chatMsgContent.getMsgType() != 5) {
            handler.removeCallbacks(dailyMsgRunnable);
        }
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Cancels the pending daily tip so it cannot run and add a message after the UI is
        // destroyed.
        handler.removeCallbacks(dailyMsgRunnable);
    }

    private void loadUserInfo() {
        // Resets this preference on every resume, because onUIResume calls loadUserInfo each time
        // the screen returns to the foreground.
        SpUtils.put(getContext(), "isFirstMatchSuccess", false);

        NetworkManager.getInstance().getPrivateMsgUserInfo(requestPage, targetUid, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onUserInfoResult((ResponsePrivateMsgUserInfo) object);
            }

            public void onUserInfoResult(ResponsePrivateMsgUserInfo resp) {
                // Responses that come after the activity is destroyed, or that carry no data, are
                // dropped, so userInfo keeps its last value.
                if (isActivityDestoryed() || resp == null || resp.getData() == null) {
                    return;
                }

                userInfo = resp.getData();
                updateDailyState(resp);
                // The adapter is redrawn after userInfo changes, because the audio and playing
                // getters below read it.
                refreshChatUi();
                getUI().onUserInfoLoaded(userInfo);
            }

            @Override
            public void failure(Throwable t) {
                Logger.debug(className, t.getMessage());
            }
        });
    }

    private void refreshChatUi() {
        ChatMessageAdapter adapter = getUI().getInputState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans the daily list for the first non-empty content. For ["", null, "hi"] the loop stops at
     * index 2, so noDailyContent becomes false. An empty list or all-empty entries leave index
     * equal to the size, which triggers the character guide. If the describe data or its daily
     * list is null, nothing changes.
     */
    private void updateDailyState(ResponsePrivateMsgUserInfo resp) {
        PrivateMsgUserInfo info = resp.getData();
        if (info.getUserDescribeResp() != null) {
            if (info.getUserDescribeResp().getDaily() != null) {
                List<UserDaily> dailyList = info.getUserDescribeResp().getDaily();
                int index;
                for (index = 0; index < dailyList.size(); index++) {
                    if (!TextUtils.isEmpty(dailyList.get(index).getContent())) {
                        break;
                    }
                }
                // 表明没有日常内容
                if (index == dailyList.size()) {
                    triggerCharacterGuide();
                    noDailyContent = true;
                } else {
                    noDailyContent = false;
                }
            }
        }
    }

    /**
     * Written only by updateDailyState; it holds its earlier value when the profile has no daily
     * list.
     */
    private boolean noDailyContent;

    private void triggerCharacterGuide() {
        getUI().showCharacterGuide();
    }

    private boolean isDailyMsgEnabled() {
        // Returns false, which keeps the daily-tip branch in onMessageSendResult off.
        return false;
    }

    @Override
    public void onUIResume() {
        super.onUIResume();

        loadUserInfo();
    }

    @Override
    public boolean isAudioEnabled() {
        if (userInfo == null) {
            return false;
        }
        // Audio counts as enabled only when the profile has room data whose status is 4.
        return userInfo.getRoomResp() != null
                && userInfo.getRoomResp().getStatus() == 4;
    }

    @Override
    public long getPlayingId() {
        if (userInfo != null && userInfo.getRoomResp() != null) {
            return userInfo.getRoomResp().getRoomId();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (userInfo == null) {
            return false;
        }
        // True whenever the profile has close data, whatever that data holds.
        return userInfo.getUserCloseResp() != null;
    }


}
