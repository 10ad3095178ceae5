/*
 * Opens and runs a one-to-one chat screen on top of a shared chat-list base activity, with a
 * ChatListPresenter doing the message work. The static start methods check the target uid, pack
 * the session id, uid, nickname and a keyboard mode flag into an Intent and launch this screen.
 * The launch is for a result only when the caller is an activity and supplies a non-negative
 * request code. On entry and on every resume the presenter is asked for the session flag, while
 * pull-to-refresh and load-more both fetch history. Leaving by the back key or the back button
 * sets a result that carries the last message in the adapter, if there is one.
 */
package com.solrino.live.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.config.ServerUrlConfig;
import com.solrino.base.log.AppLogger;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.ItemList;
import com.solrino.base.utils.ToastUtil;
import com.solrino.im.R;
import com.solrino.im.chat.base.BaseChatListActivity;
import com.solrino.im.chat.ChatListPresenter;
import com.solrino.im.chat.ChatListView;
import com.solrino.library.view.KeyboardUtils;

public class KilaChatListActivity extends BaseChatListActivity implements ChatListView {
	public static final String TAG = "KilaChatListActivity";
	/**
	 * 统计
	 */
	public static final String ANALYTICS_NAME = "Android_KilaChatListActivity";

	public static final String EXTRA_TARGET_UID = "chat_session_target_uid";
	public static final String EXTRA_SESSION_ID = "chat_session_id";
	public static final String EXTRA_NICKNAME = "chat_session_nickname";
	public static final String EXTRA_MODE = "chat_session_mode";
	public static final String EXTRA_MSG_CONTENT = "chatMsgContent";

	/**
	 * Passes -1 as the request code, so a plain startActivity is used.
	 */
	public static void start(Context context, long sessionId, long targetUid, String nickname, boolean mode) {
		start(context, sessionId, targetUid, nickname, mode, -1);
	}

	public static void start(Context context, long sessionId, long targetUid, String nickname) {
		start(context, sessionId, targetUid, nickname, false);
	}

	public static void start(Context context, long sessionId, long targetUid, String nickname, boolean mode, int requsetCode) {
		// A uid of zero or below shows an error toast and returns without starting anything or
		// sending the analytics event.
		if (targetUid <= 0) {
			ToastUtil.showToast(context.getString(R.string.im_param_error));
			return;
		}
		AppLogger.log(TAG,"the nickname of this session is " + nickname + ", from = " + context.getClass().toString());
		Intent intent = new Intent();
		intent.setClass(context, KilaChatListActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra(EXTRA_SESSION_ID, sessionId);
		intent.putExtra(EXTRA_TARGET_UID, targetUid);
		intent.putExtra(EXTRA_NICKNAME, nickname);
		intent.putExtra(EXTRA_MODE, mode);
		intent.putExtras(bundle);
		// startActivityForResult needs both an Activity context and a request code of 0 or more;
		// otherwise the screen starts without a result.
		if (context instanceof Activity && requsetCode >= 0) {
			((Activity)context).startActivityForResult(intent, requsetCode);
		} else {
			context.startActivity(intent);
		}
		AnalyticsUtils.onEvent(context, "message_conversation");
	}

	/**
	 * Same launch path as start, plus a boolean extra under its own key for showing the guide
	 * dialog.
	 */
	public static void startWithGuide(Context context, long sessionId, long targetUid, String nickname,boolean mode, boolean isShowGuideDialog, int requsetCode) {
		if (targetUid <= 0) {
			ToastUtil.showToast(context.getString(R.string.im_param_error));
			return;
		}
		AppLogger.log(TAG,"the nickname of this session is " + nickname + ", from = " + context.getClass().toString());
		Intent intent = new Intent();
		intent.setClass(context, KilaChatListActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra(EXTRA_SESSION_ID, sessionId);
		intent.putExtra(EXTRA_TARGET_UID, targetUid);
		intent.putExtra(EXTRA_NICKNAME, nickname);
		intent.putExtra(EXTRA_MODE, mode);
		intent.putExtra("chat_is_show_char_guide_dialog", isShowGuideDialog);
		intent.putExtras(bundle);
		if (context instanceof Activity && requsetCode >= 0) {
			((Activity)context).startActivityForResult(intent, requsetCode);
		} else {
			context.startActivity(intent);
		}
		AnalyticsUtils.onEvent(context, "message_conversation");
	}

	@Override
	protected void initViews() {
		super.initViews();
		DataConfiguration dataConfiguration = ServerUrlConfig.getInstance().getSession().getConfiguration();
		if (dataConfiguration != null) {
			// The voice/keyboard toggle is shown only when the server configuration says audio is
			// supported; with no configuration it is hidden.
			chatInputView.getIVKeyOrBoard().setVisibility(dataConfiguration.isAudioSupport() ? View.VISIBLE : View.GONE);
		} else {
			chatInputView.getIVKeyOrBoard().setVisibility(View.GONE);
		}

		// When the mode extra is true, the input box gets focus and the soft keyboard opens 200 ms
		// later, posted on the input view rather than done inside initViews.
		if (getIntent().getBooleanExtra(EXTRA_MODE, false)) {
			chatInputView.postDelayed(new Runnable() {
				@Override
				public void run() {
					chatInputView.getEditText().requestFocus();
					KeyboardUtils.showSoftInput(KilaChatListActivity.this, chatInputView.getEditText());
				}
			}, 200);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		((ChatListPresenter) getPresenter()).getSessionFlag();
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		if (intent != null) {
			// The title comes from the nickname extra; a missing extra passes null.
			updateTitle(intent.getStringExtra(EXTRA_NICKNAME));
			((ChatListPresenter) getPresenter()).initChatListeners(intent);
			//刷新聊天列表
			((ChatListPresenter) getPresenter()).getSessionFlag();
		}
	}

	/**
	 * Protected factory that createPresenter delegates to; the casts of getPresenter() elsewhere
	 * assume it returns a ChatListPresenter.
	 */
	protected ChatListPresenter newPresenter() {
		return new ChatListPresenter();
	}

	@Override
	protected boolean isAutoHideEnabled() {
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// The result is set before the superclass handles back, so it is already in place when the
		// activity finishes.
		setResultWithLastMessage();
		super.onBackPressed();
	}

	@Override
	protected void onBackClick() {
		setResultWithLastMessage();
		super.onBackClick();
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		((ChatListPresenter) getPresenter()).loadHistoryMessages();
	}

	/**
	 * Unlike onRefresh, this does not call the superclass before loading history.
	 */
	@Override
	protected void onLoadMore() {
		((ChatListPresenter) getPresenter()).loadHistoryMessages();
	}

	private void setResultWithLastMessage() {
		Intent intent = new Intent();
		// With no adapter or an empty list, the result intent carries no message extra.
		if (chatAdapter != null) {
			ItemList<DataChatMsgContent> psendMsgContents = chatAdapter.getData();
			if (psendMsgContents != null && psendMsgContents.size() > 0) {
				// The last element of the adapter data is taken as the latest message.
				DataChatMsgContent lastMsg = psendMsgContents.get(psendMsgContents.size() - 1);
				intent.putExtra(EXTRA_MSG_CONTENT, lastMsg);
			}
		}
		// Result code 102 is sent on both back paths, with or without a message.
		setResult(102, intent);
	}

	@Override
	public void onChatStateChanged(boolean connected) {
		// Going offline shows the status view and clears the loading indicator; reconnecting only
		// hides the status view.
		if (!connected) {
			setStatusViewVisibility(View.VISIBLE);
			showLoading(false);
		} else {
			setStatusViewVisibility(View.GONE);
		}
	}

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected BaseView getUI() {
		return this;
	}

	@Override
	public void setLoading(boolean loading) {
		showLoading(loading);
	}
}
