package com.solrino.base.app;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseActivity;

/**
 * Opens the private chat screens from the live modules. The app registers its implementation in
 * {@link ServiceHub}.
 */
public interface ChatService {

    void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    void removeFragmentByTag(FragmentActivity activity, String tag);

    void openChat(FragmentActivity activity, String from, long fromId, String fromName);

    void showPersonalMsgList(FragmentActivity activity);

    void openChatWithMsgList(BaseActivity activity, String avatar, long sessionId, String nickname, boolean openMsgList);

    default void openPrivateChat(BaseActivity activity, String from, long sessionId, String nickname, boolean openMsgList) {
        openChatWithMsgList(activity, from, sessionId, nickname, openMsgList);
    }
}
