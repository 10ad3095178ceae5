/*
 * Shows a private chat inside a dialog fragment, driven by a ChatListPresenter. Callers store the
 * session id, the target user, the nickname and a keyboard flag with putSessionArguments, and the
 * base class hands them back to onArgumentsReceived. That method passes them to the presenter and
 * can open the keyboard. The presenter in turn updates the follow button through the ChatListView
 * methods.
 */
package com.solrino.im.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.PrivateMsgUserInfo;
import com.solrino.im.chat.base.BaseChatListDialogFragment;
import com.solrino.im.chat.base.ChatInputPanel;
import com.solrino.library.view.KeyboardUtils;

public class ChatSessionDialogFragment extends BaseChatListDialogFragment implements ChatListView {

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createChatPresenter, so getChatPresenter's cast always holds: any override
        // must return a ChatListPresenter.
        return createChatPresenter();
    }

    /**
     * These keys must match the ones read in onArgumentsReceived. The id goes under the key chat_session_id
     * even though it is named characterId.
     */
    public void putSessionArguments(long characterId, long userId, String nickname, boolean openKeyboard) {
        Bundle bundle = new Bundle();
        bundle.putLong("chat_session_id", characterId);
        bundle.putLong("chat_session_target_uid", userId);
        bundle.putString("chat_session_nickname", nickname);
        bundle.putBoolean("chat_session_mode", openKeyboard);
        setArguments(bundle);
    }

    @Override
    protected void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
        // Wraps the bundle in an Intent because the presenter reads session data from an Intent.
        Intent intent = new Intent();
        intent.putExtras(args);
        getChatPresenter().initChatListeners(intent);
        // Listeners are set up from the arguments before the session flag is requested.
        getChatPresenter().getSessionFlag();

        boolean openKeyboard = intent.getBooleanExtra("chat_session_mode", false);
        String title = intent.getStringExtra("chat_session_nickname");
        showError(title);
        if (openKeyboard) {
            // Posts to the input panel so that, 200 ms later, the edit text takes focus and the
            // soft keyboard opens.
            inputPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputPanel.getEditText().requestFocus();
                    KeyboardUtils.showKeyboard(getContext(), inputPanel.getEditText());
                }
            }, 200);
        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        DataConfiguration configuration = ServiceHub.getInstance().getAccountService().getDataConfiguration();
        if (configuration != null) {
            // Shows the keyboard/voice toggle only when a configuration exists and supports audio;
            // a null configuration hides it.
            inputPanel.getIVKeyOrBoard().setVisibility(configuration.isAudioSupport() ? View.VISIBLE : View.GONE);
        } else {
            inputPanel.getIVKeyOrBoard().setVisibility(View.GONE);
        }
    }


    /**
     * Protected so a subclass can supply its own ChatListPresenter.
     */
    protected ChatListPresenter createChatPresenter() {
        return new ChatListPresenter();
    }

    private ChatListPresenter getChatPresenter() {
        return ((ChatListPresenter) getPresenter());
    }

    @Override
    protected void onFollowClick() {
        getChatPresenter().onFollowClicked();
    }

    @Override
    protected void onShowMoreClick() {
        super.onShowMoreClick();
        // Runs after the base class's handling of the more button.
        getChatPresenter().showNoVoiceDialog();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public ChatInputPanel getInputPanel() {
        return inputPanel;
    }

    @Override
    public boolean isDialogMode() {
        return true;
    }

    @Override
    public void updateFollowButtonVisibility(boolean isFollow) {
        // When the user is not followed, the button appears unselected; once followed, it is
        // hidden.
        if (!isFollow) {
            setFollowVisibility(View.VISIBLE);
            setFollowSelected(false);
        } else {
            setFollowVisibility(View.GONE);
        }
    }

    @Override
    public void onUserInfoLoaded(PrivateMsgUserInfo infoResp) {
    }

    @Override
    public void refreshFollowState(boolean isFollow) {
        // Changes only the selected state and leaves visibility alone.
        setFollowSelected(isFollow);
    }

    @Override
    public void showCharacterGuide() {
    }
}
