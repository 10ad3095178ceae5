/*
 * A private-chat activity. Its static launchers check the peer uid, pack session id, peer uid,
 * nickname and mode into the intent, and start it, for a result when a request code is given.
 * handleIntent passes that intent to ChatListPresenter and then starts the follow-state query. The
 * activity implements ChatListView, so the presenter's callbacks show or hide the follow button,
 * update its selection and open the character guide. initViews sets the voice toggle, focuses the
 * keyboard in special mode and may show a notifications tip. Leaving by back or close returns the
 * last message with result code 102.
 */
package com.solrino.im.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NotificationManagerCompat;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.PrivateMsgUserInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.ChatCacheHolder;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.im.R;
import com.solrino.im.chat.base.BaseChatListActivity;
import com.solrino.im.manager.IMChatManager;
import com.solrino.im.view.IMDetailFloatView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.KeyboardUtils;

import java.util.TimeZone;

/**
 * 私信界面，聊天界面
 */
public class KilaChatListActivity extends BaseChatListActivity implements ChatListView, AttentionButton.AttentionClickListener, AttentionButton.AttentionChangeListener {

    /**
     * Profile stored from the presenter's onUserInfoLoaded callback.
     */
    private PrivateMsgUserInfo userInfo;
    private boolean pendingGuide;

    /**
     * Its request page is set in initViews; it is hidden 1500 ms after a peer message arrives
     * while it is visible.
     */
    private IMDetailFloatView floatView;

    public static final String REQUEST_PAGE_NAME = "Android_KilaChatListActivity";
    public static final String CLASS_TAG = "KilaChatListActivity";
    /**
     * Intent keys that ChatListPresenter.initChatListeners reads, along with this activity, so the
     * start methods below must fill them.
     */
    public static final String EXTRA_SESSION_ID = "chat_session_id";
    public static final String EXTRA_MSG_CONTENT = "chatMsgContent";
    public static final String EXTRA_TARGET_UID = "chat_session_target_uid";
    public static final String EXTRA_NICKNAME = "chat_session_nickname";
    public static final String EXTRA_MODE = "chat_session_mode";


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }


    /**
     * Uses a request code of -1, so startChatForResult falls through to a plain startActivity.
     */
    public static void startChatWithMode(Context context, long sessionId, long targetUid, String nickname, boolean isSpecial) {
        startChatForResult(context, sessionId, targetUid, nickname, isSpecial, -1);
    }

    public static void startChat(Context context, long sessionId, long targetUid, String nickName) {
        startChatWithMode(context, sessionId, targetUid, nickName, false);
    }

    public static void startChatForResult(Context context, long sessionId, long targetUid, String nickName, boolean isSpecial,int requestCode) {
        // A peer uid of zero or below shows a parameter-error toast and launches nothing.
        if (targetUid <= 0) {
            ToastUtils.show(context.getString(R.string.im_param_error));
            return;
        }
        Logger.debug(CLASS_TAG, "the nickname of this session is " + nickName +
                ", from = " + context.getClass().toString());
        Intent intent = new Intent();
        intent.setClass(context, KilaChatListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_TARGET_UID, targetUid);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        intent.putExtra(EXTRA_MODE, isSpecial);
        intent.putExtras(bundle);
        // A result is requested only when the caller is an Activity and the request code is not
        // negative; in every other case a plain start is used.
        if (context instanceof Activity && requestCode >= 0)
            ((Activity) context).startActivityForResult(intent, requestCode);
        else
            context.startActivity(intent);
        StatisticsUtils.onEvent(context, "message_conversation");
    }

    /**
     * @param context
     * @param sessionId   会话ID
     * @param targetUid   对方IM账号
     * @param nickName    对方昵称
     * @param isSpecial   会话模式，为 true 时自动弹出键盘
     * @param showGuide   是否展示角色引导
     * @param requestCode 请求码
     */
    public static void startChatWithGuide(Context context, long sessionId, long targetUid, String nickName, boolean isSpecial, boolean showGuide, int requestCode) {
        if (targetUid <= 0) {
            ToastUtils.show(context.getString(R.string.im_param_error));
            return;
        }
        Logger.debug(CLASS_TAG, "the nickname of this session is " + nickName +
                ", from = " + context.getClass().toString());
        Intent intent = new Intent();
        intent.setClass(context, KilaChatListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_TARGET_UID, targetUid);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        intent.putExtra(EXTRA_MODE, isSpecial);
        // Only this launcher sets the flag. showCharacterGuide reads it with a default of false,
        // so chats opened by the other launchers never show the guide dialog.
        intent.putExtra("chat_is_show_char_guide_dialog", showGuide);
        intent.putExtras(bundle);
        if (context instanceof Activity && requestCode >= 0)
            ((Activity) context).startActivityForResult(intent, requestCode);
        else
            context.startActivity(intent);
        StatisticsUtils.onEvent(context, "message_conversation");
    }

    @Override
    protected void initViews() {
        super.initViews();
        floatView = findViewById(R.id.float_view);
        floatView.setRequestPage(getRequestPage());
        DataConfiguration conf = ServiceHub.getInstance().getAccountService().getConfiguration();
        if (null != conf) {
            // The voice/keyboard toggle is shown only when the account configuration exists and
            // supports audio; a missing configuration hides it.
            int show = conf.isAudioSupport() ? View.VISIBLE : View.GONE;
            inputPanel.getIVKeyOrBoard().setVisibility(show);
        } else {
            inputPanel.getIVKeyOrBoard().setVisibility(View.GONE);
        }
        // 特殊模式下定位光标
        if (getIntent().getBooleanExtra(EXTRA_MODE, false)) {
            // In special mode, focus and the soft keyboard are requested 200 ms later through the
            // input panel's queue rather than at once.
            inputPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputPanel.getEditText().requestFocus();
                    KeyboardUtils.showKeyboard(KilaChatListActivity.this, inputPanel.getEditText());
                }
            }, 200);
        }
        showNotificationTipIfNeeded();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // initChatListeners must run before getSessionFlag, because the relation query uses
            // the peer uid that initChatListeners reads from this intent.
            showError(intent.getStringExtra(EXTRA_NICKNAME));
            ((ChatListPresenter) getPresenter()).initChatListeners(intent);
            // 获取会话flag状态，是关注还是未关注
            ((ChatListPresenter) getPresenter()).getSessionFlag();
        }
    }

    /**
     * 判断是否需要展示消息通知tip
     */
    private void showNotificationTipIfNeeded() {
        if (shouldShowNotificationTip()) {
            View titleView = findViewById(R.id.rl_chat_list_title);
            // Posted to the title view so that its position and height are read after layout. For
            // example, with y 0, height 144 px and density 3, the tip goes at 144 + 36 = 180 px.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    int y = (int) (titleView.getY() + titleView.getHeight() + DensityUtils.dip2px(KilaChatListActivity.this, 12.0F));

                    Intent intent = getIntent();
                    String nickname = intent != null && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_NICKNAME)) ?
                            intent.getStringExtra(EXTRA_NICKNAME) : "";

                    OpenNotificationTipsView tipsView = new OpenNotificationTipsView(KilaChatListActivity.this);
                    FrameLayout rootView = (FrameLayout) findViewById(android.R.id.content);
                    tipsView.show(rootView, y, nickname);
                }
            });
        }
    }

    private boolean shouldShowNotificationTip() {
        // The tip needs all three: notifications off, not yet shown today, and the IMChatManager
        // switch on.
        return !areNotificationsEnabled() && !isNotificationShownToday() && IMChatManager.notificationTipEnabled;
    }

    private boolean isNotificationShownToday() {
        long currentTime = getLocalDayStartMillis();
        // The stored day start is compared for exact equality; the 0 default never matches a real
        // day start.
        long oldTime = (Long) SpUtils.get(this, "lastShowNotificationTime", 0L);
        return currentTime == oldTime;
    }

    private long getLocalDayStartMillis() {
        long currentTime = System.currentTimeMillis();
        // Floors the current time to a multiple of a day, then subtracts the zone's raw offset,
        // ignoring daylight saving. For example, at 90,000,000 ms with an offset of 28,800,000,
        // the result is 86,400,000 − 28,800,000 = 57,600,000.
        return currentTime / DateUtils.DAY_IN_MILLIS *
                DateUtils.DAY_IN_MILLIS -
                TimeZone.getDefault().getRawOffset();
    }

    /**
     * Factory used by createPresenter; the handlers below cast getPresenter() to
     * ChatListPresenter, so an override must return that type or a subclass.
     */
    protected ChatListPresenter newPresenter() {
        return new ChatListPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, otherwise the caller would
        // not receive it.
        finishWithLastMessage();
        super.onBackPressed();
    }

    @Override
    protected void closeChat() {
        finishWithLastMessage();
        super.closeChat();
    }

    @Override
    protected void onShowMoreClick() {
        super.onShowMoreClick();
        ((ChatListPresenter) getPresenter()).showNoVoiceDialog();
    }

    @Override
    protected void onFollowClick() {
        ((ChatListPresenter) getPresenter()).onFollowClicked();
    }

    private void finishWithLastMessage() {
        Intent intent = new Intent();
        if (chatAdapter != null) {
            ChatCacheHolder<DataChatMsgContent> messages = chatAdapter.getMessages();
            // Only the newest cached message is returned; with no adapter or no messages, result
            // 102 is still set with an empty intent.
            if (messages != null && messages.size() > 0) {
                DataChatMsgContent msgContent = messages.get(messages.size() - 1);
                intent.putExtra(EXTRA_MSG_CONTENT, msgContent);
            }
        }
        setResult(102, intent);
    }

    @Override
    protected boolean shouldLoadHistory() {
        return false;
    }

    public static boolean areNotificationsEnabled() {
        // Uses the application context, which is why this is static and callable without an
        // activity.
        return NotificationManagerCompat.from(AppContextHolder.getInstance().getContext()).areNotificationsEnabled();
    }



    @Override
    public void updateFollowButtonVisibility(boolean follow) {
        // Receives the follow state rather than a visibility, since the presenter passes
        // isFollowing: if not following, the button shows unselected; if following, it is hidden.
        if (!follow) {
            setFollowVisibility(View.VISIBLE);
            setFollowSelected(false);
        } else {
            setFollowVisibility(View.GONE);
        }
    }

    @Override
    public void showCharacterGuide() {
        boolean showDialog = getIntent() != null
                && getIntent().getBooleanExtra("chat_is_show_char_guide_dialog", false);
        // The presenter calls this when the peer has no daily content; the dialog opens only if
        // the launch asked for the guide and the activity is not destroyed.
        if (!isDestoryed() && showDialog) {
            CharacterGuideDialog guideDialog = new CharacterGuideDialog();
            guideDialog.showGuide(getSupportFragmentManager());
        }
    }

    @Override
    public void onUserInfoLoaded(PrivateMsgUserInfo info) {
        userInfo = info;
        // The profile is stored before the hook runs, so overrides of onChatReady can read it.
        onChatReady();
    }


    /**
     * Empty hook called after each profile load; subclasses may override it.
     */
    protected void onChatReady() {

    }

    @Override
    public void refreshFollowState(boolean isFollow) {
        // Receives true after a successful follow and false after a failed response or a network
        // failure.
        setFollowSelected(isFollow);
    }

    @Override
    public String getRequestPage() {
        return "Android_" + getPageName();
    }
    @Override
    public void onMessageReceived(boolean tcpReceive, boolean needStartOutTimer) {
        // Only a visible float view is hidden, and the hiding waits 1500 ms.
        if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
            floatView.hideDelayed(1500);
        }
    }


    @Override
    public void onAttentionClick(AttentionButton attentionButton, boolean followed) {

    }

    @Override
    public void onAttentionChanged(boolean focus) {

    }

}
