/*
 * Shows a private chat as a dialog, driven by a ChatListPresenter. setChatArguments stores the
 * session id, target uid, nickname and input mode in the fragment arguments under string keys.
 * initData copies the bundle it receives into an Intent for the presenter's initIntent, loads the
 * chat data, and then applies the nickname and mode. Loading more, release and the input
 * visibility callbacks are passed between the base dialog and the presenter.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.im.chat.base.BaseChatListDialogFragment;
import com.solrino.im.chat.base.ChatListHolder;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.im.chat.ChatListPresenter;
import com.solrino.im.chat.ChatListView;

/**
 * 私聊Dialog
 *
 */
public class ChatSessionDialogFragment extends BaseChatListDialogFragment implements ChatListView {

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 设置聊天界面参数
     *
     * @param targetUid    目标用户id
     * @param mode         输入模式
     */
    public void setChatArguments(long sessionId, long targetUid, String nickName, boolean mode) {
        // These keys must match the ones read back in initData.
        Bundle bundle = new Bundle();
        bundle.putLong("chat_session_id", sessionId);
        bundle.putLong("chat_session_target_uid", targetUid);
        bundle.putString("chat_session_nickname", nickName);
        bundle.putBoolean("chat_session_mode", mode);
        setArguments(bundle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = new Intent();
        intent.putExtras(savedInstanceState);

        getChatPresenter().initIntent(intent);
        getChatPresenter().loadChatData();

        boolean mode = intent.getBooleanExtra("chat_session_mode", false);
        setNickname(intent.getStringExtra("chat_session_nickname"));
        // When mode is true, the input is focused and the keyboard shown 200 ms later, posted on
        // the holder rather than run inside initData. When mode is false, the keyboard stays
        // hidden.
        if (mode) {
            chatListHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatListHolder.getEditText().requestFocus();
                    KeyboardUtils.showKeyboard(getContext(), chatListHolder.getEditText());
                }
            }, 200);
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        DataConfiguration app = LoginManager.getInstance().getConfiguration();
        if (app != null) {
            // The toggle is visible only when a configuration exists and reports audio support.
            chatListHolder.getIVKeyOrBoard().setVisibility(app.isAudioSupport() ? View.VISIBLE : View.GONE);
        } else {
            chatListHolder.getIVKeyOrBoard().setVisibility(View.GONE);
        }
    }

    /**
     * Any override must return a ChatListPresenter or a subclass of it, because getChatPresenter
     * casts to that type.
     */
    protected ChatListPresenter newPresenter() {
        return new ChatListPresenter();
    }

    private ChatListPresenter getChatPresenter() {
        return ((ChatListPresenter) getPresenter());
    }

    @Override
    protected void onLoadMore() {
        getChatPresenter().loadMoreMessages();
    }

    @Override
    protected void onRelease() {
        // The base release runs before the presenter's release.
        super.onRelease();
        getChatPresenter().release();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public boolean isDialog() {
        return true;
    }

    @Override
    public ChatListHolder getChatListHolder() {
        return chatListHolder;
    }

    @Override
    public void onInputHide(boolean hide) {
        // Showing the input also clears the hide flag. Hiding it leaves the flag as it was, and
        // onViewHide sets the flag directly.
        if (!hide) {
            setInputVisibility(View.VISIBLE);
            setHideFlag(false);
        } else {
            setInputVisibility(View.GONE);
        }
    }

    @Override
    public void onViewHide(boolean hide) {
        setHideFlag(hide);
    }

}
