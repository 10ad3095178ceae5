package com.solrino.base.app;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.solrino.base.BaseActivity;

public interface ChatService {

    void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    void removeFragmentByTag(FragmentActivity activity, String tag);

    void openChat(FragmentActivity activity, String from, long fromId, String fromName);

    void showPersonalMsgList(FragmentActivity activity);

    void openChatWithMsgList(BaseActivity activity, String avatar, long sessionId, String nickname, boolean openMsgList);
}
