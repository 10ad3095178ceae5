/*
 * Checks membership before a group chat is created. A non-member gets a toast and nothing else,
 * and a member triggers the callback, which may be null.
 */
package com.solrino.group.helper;

import android.content.Context;

import com.solrino.base.utils.ToastUtils;
import com.solrino.group.R;

/**
 * Lets a member go on to create a chat of the group; others are asked to join first.
 */
public class GroupChatCreator {

    /**
     * The callback carries no chat data; it only signals that a member may go on.
     */
    public void createChat(Context context, boolean isJoin, String pageName, int groupId, GroupChatCallback callback) {
        if (!isJoin) {
            ToastUtils.show(context.getString(R.string.group_join_before_chat));
            return;
        }
        if (callback != null) {
            callback.onChatCreated();
        }
    }

    public interface GroupChatCallback {
        void onChatCreated();
    }
}
