/*
 * Opens a one-to-one chat screen and supplies its setup. startChat checks the target uid and packs
 * the session id, uid, nickname and mode flag into the Intent. The activity reads these back in
 * two places. handleIntent takes the title from the nickname and passes the whole Intent to the
 * presenter. initViews shows or hides the voice toggle and, in mode, opens the keyboard. History
 * loading is switched off, and the follow, guide and user-info callbacks required by
 * ChatSessionView do nothing here.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.PrivateMsgUserInfo;
import com.solrino.base.chat.core.ui.ChatInputView;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.Analytics;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.chat.chatroom.BaseMVPChatActivity;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.library.view.KeyboardUtils;

/**
 * 聊天对话页面
 */
public class ChatSessionActivity extends BaseMVPChatActivity<ChatSessionPresenter> implements
        View.OnClickListener, ChatSessionView {
    public static final String TAG = "ChatSessionActivity";
    public static final String ANALYTICS_TAG = "Android_ChatSessionActivity";

    public static final String KEY_TARGET_UID = "chat_session_target_uid";
    public static final String KEY_SESSION_ID = "chat_session_id";
    public static final String KEY_NICKNAME = "chat_session_nickname";
    public static final String KEY_MODE = "chat_session_mode";

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected factory below, so a subclass can change the presenter without
        // overriding this base hook.
        return createChatSessionPresenter();
    }

    /**
     * Passes false for isMacro, so a chat opened this way does not focus the input field or raise
     * the keyboard.
     */
    public static void startChat(Context context, long chat_id, long uid, String nickName) {
        startChat(context, chat_id, uid, nickName, false);
    }

    public static void startChat(Context context, long chatId, long uid, String nickName, boolean isMacro) {
        // A uid of 0 is rejected. The user sees a param-error toast, and no activity is started
        // and no analytics event is sent.
        if (uid == 0) {
            ToastUtils.showToast(context.getString(R.string.param_error));
            return;
        }

        Logger.d(TAG, "the nickname of this session is " + nickName + ", from = "
                + context.getClass().toString());
        Intent intent = new Intent();
        intent.setClass(context, ChatSessionActivity.class);
        // The bundle stays empty, so putExtras adds nothing. All four values travel as extras put
        // directly on the Intent.
        Bundle bundle = new Bundle();
        intent.putExtra(KEY_SESSION_ID, chatId);
        intent.putExtra(KEY_TARGET_UID, uid);
        intent.putExtra(KEY_NICKNAME, nickName);
        // initViews reads this flag back to decide whether to focus the edit field and show the
        // soft keyboard.
        intent.putExtra(KEY_MODE, isMacro);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Sent only on the path that actually started the screen, after startActivity.
        Analytics.onEvent(context, "message_conversation");
    }

    @Override
    protected boolean shouldShowHistory() {
        //不显示加载历史消息
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.icon_more_big, 0);
        titleBar.setRightOnClickListener(this);
        // Without a configuration from the login session, the voice/keyboard toggle is hidden, the
        // same as when audio is not supported.
        DataConfiguration configuration = LoginSession.getInstance().getConfiguration();
        if (configuration != null) {
            inputWidget.getIVKeyOrBoard().setVisibility(configuration.isAudioSupport() ? View.VISIBLE : View.GONE);
        } else {
            inputWidget.getIVKeyOrBoard().setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra(KEY_MODE, false)) {
            // The focus and keyboard request is posted on the input widget with a 200 ms delay, so
            // it runs on the UI thread after initViews has returned.
            inputWidget.postDelayed(new Runnable() {

                @Override
                public void run() {
                    inputWidget.getEditText().requestFocus();
                    KeyboardUtils.showKeyboard(ChatSessionActivity.this, inputWidget.getEditText());
                }
            }, 200);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // With a null Intent, neither the title nor the presenter receives any session data.
        if (intent != null) {
            setChatTitle(intent.getStringExtra(KEY_NICKNAME));
            getPresenter().handleIntent(intent);
        }
    }

    protected ChatSessionPresenter createChatSessionPresenter() {
        return new ChatSessionPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right-hand view opens the presenter's more menu. Any other clicked
        // view is ignored.
        switch (v.getId()) {
            case R.id.tv_title_bar_right:
                getPresenter().openMoreMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public ChatInputView getInputWidget() {
        return inputWidget;
    }

    /** This screen has no follow button, character guide or user card: the follow state, the
     * guide and the user's details change nothing on it. */
    @Override
    public void updateFollowButtonVisibility(boolean visible) {
    }

    @Override
    public void showCharacterGuide() {
    }

    @Override
    public void onUserInfoLoaded(PrivateMsgUserInfo info) {
    }

    @Override
    public void refreshFollowState(boolean isFollow) {
    }
}
