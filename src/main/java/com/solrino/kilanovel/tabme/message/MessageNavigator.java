/*
 * Opens message-related screens as dialog fragments inside the current activity and tracks them
 * under two fragment tags. Each show method removes whatever fragment holds its tag before adding
 * a new one, and opening a chat or a group chat also removes the message list first.
 * openChatWithAuth gates private chat behind a stored auth flag and then a level or anchor check.
 * Its result is a limit dialog, the in-activity chat dialog or the chat list activity.
 * dispatchActivityResult forwards activity results to whichever fragment holds the chat tag.
 */
package com.solrino.kilanovel.tabme.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.AuthDialog;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.chat.ChatSessionDialogFragment;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.im.chat.chatroom.groupchat.GroupChatDialogFragment;
import com.solrino.im.message.MessageDialogFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.tabme.mylevel.LevelCenterFragment;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;

/**
 * 消息列表导航：以 Dialog 形式在当前 Activity 内弹出。
 */
public class MessageNavigator {

    public static final String TAG_MESSAGE_LIST = "personal_msg_list";
    /**
     * Chat sessions and group chats share this tag, so opening one replaces the other, and
     * dispatchActivityResult reaches whichever is current.
     */
    public static final String TAG_CHAT_SESSION = "personal_msg_chat_session";

    public static void showMessageList(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Removing and adding in one transaction replaces a list dialog that is already shown,
        // instead of stacking a second one.
        Fragment prev = fragmentManager.findFragmentByTag(TAG_MESSAGE_LIST);
        if (prev != null) {
            ft.remove(prev);
        }
        MessageDialogFragment dialog = new MessageDialogFragment();
        ft.add(dialog, TAG_MESSAGE_LIST);
        // Lets the commit go through even after the activity has saved its state, but the change
        // can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public static void showChatSession(FragmentActivity activity, long sessionId, long targetId,
                                       String targetName, boolean forbidden) {
        if (activity == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        // The message list is removed in its own transaction, committed before the chat
        // transaction, so the list closes whether or not a chat dialog already exists.
        FragmentTransaction ftHide = fm.beginTransaction();
        Fragment listFragment = fm.findFragmentByTag(TAG_MESSAGE_LIST);
        if (listFragment != null) {
            ftHide.remove(listFragment);
            ftHide.commitAllowingStateLoss();
        }

        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(TAG_CHAT_SESSION);
        if (prev != null) {
            ft.remove(prev);
        }
        ChatSessionDialogFragment dialog = new ChatSessionDialogFragment();
        // The session id, target id, name and forbidden flag are set on the fragment before it is
        // added.
        dialog.putSessionArguments(sessionId, targetId, targetName, forbidden);
        ft.add(dialog, TAG_CHAT_SESSION);

        ft.commitAllowingStateLoss();

        // Only this path records the conversation event; showGroupChat records nothing.
        com.solrino.base.utils.StatisticsUtils.recordEvent(activity, "message_conversation");
    }

    /**
     * 打开群聊：在 FragmentManager 上以 Dialog 形式弹出群聊
     */
    public static void showGroupChat(FragmentActivity activity, DataChatRoomInfo roomInfo) {
        if (activity == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ftHide = fm.beginTransaction();
        Fragment listFragment = fm.findFragmentByTag(TAG_MESSAGE_LIST);
        if (listFragment != null) {
            ftHide.remove(listFragment);
            ftHide.commitAllowingStateLoss();
        }

        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(TAG_CHAT_SESSION);
        if (prev != null) {
            ft.remove(prev);
        }
        GroupChatDialogFragment dialog = new GroupChatDialogFragment();
        dialog.setRoomInfo(roomInfo);
        ft.add(dialog, TAG_CHAT_SESSION);
        ft.commitAllowingStateLoss();
    }

    public static void openChatWithAuth(Activity activity, String pageName, long targetId, String targetName) {
        if (activity == null) return;
        // The auth flag is stored per user by appending the uid to the key. A missing entry reads
        // as false and sends the user through the auth dialog.
        boolean isAuth = (Boolean) SpUtils.get(activity, "is_authed" + LoginInfoManager.getInstance().getUid(), false);
        if (isAuth) {
            openChatOrShowLimit(activity, targetId, targetName, pageName);
        } else {
            // On this path the chat opens only when the callback's onAuthed fires.
            LevelPrivilegeUtils.requireAuthWithCallback(activity, pageName, new AuthDialog.Callback() {
                @Override
                public void onAuthed() {
                    openChatOrShowLimit(activity, targetId, targetName, pageName);
                }
            });
        }
    }

    private static void openChatOrShowLimit(Activity activity, long targetId, String targetName, String pageName) {
        // Users below level 12 who are not anchors see the limit dialog. For example, a level-11
        // non-anchor is blocked, while a level-12 user or any anchor goes on to the chat.
        if (LoginInfoManager.getInstance().getLevel() < 12 && !LoginInfoManager.getInstance().isAnchor()) {
            CommonDialog dialog = new CommonDialog(activity, 1);
            // Paddings are given in dp and converted to pixels for this device through
            // DensityUtils.
            int sidePadding = DensityUtils.dip2px(activity, 7.0F);
            int buttonSidePadding = DensityUtils.dip2px(activity, 24.0F);
            int buttonBottamPadding = DensityUtils.dip2px(activity, 20.0F);
            int contentBottamPadding = DensityUtils.dip2px(activity, 6.0F);
            dialog.initContent()
                    .setContentText(activity.getResources().getString(R.string.dialog_per_msg_limit_msg))
                    .setContentPadding(sidePadding, DensityUtils.dip2px(activity, 37.0F), sidePadding, contentBottamPadding)
                    .setButtonPadding(buttonSidePadding, 0, buttonSidePadding, buttonBottamPadding)
                    .setContentTextColor(activity.getResources().getColor(R.color.color_BBBEC0))
                    .setContentTextSize(15F)
                    .setFirstButtonText(activity.getResources().getString(R.string.dialog_per_msg_limit_first_btn))
                    .setFirstButtonMode(0)
                    .setFirstButtonColor(activity.getResources().getColor(R.color.color_white))
                    .setSecondButtonText(activity.getResources().getString(R.string.dialog_per_msg_limit_second_btn))
                    .setSecondButtonTextSize(15F)
                    .setSecondButtonMode(0)
                    .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View view) {
                            // The cancel action opens the level center with the chat target's uid,
                            // while the confirm action below opens member rights with the current
                            // user's uid.
                            dialog.dismiss();
                            Bundle data = new Bundle();
                            data.putLong("uid", targetId);
                            ContainerActivity.startFragment(activity, LevelCenterFragment.class, data);
                        }
                    })
                    .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            dialog.dismiss();
                            Bundle data = new Bundle();
                            data.putLong("uid", LoginInfoManager.getInstance().getUid());
                            ContainerActivity.startFragment(activity, MemberRightsFragment.class, data);
                        }
                    });
            dialog.show();
        } else {
            // pageName must not be null here. On the room page the chat opens as a dialog over
            // that activity, which must then be a FragmentActivity for the cast. Every other page
            // starts the chat list activity, and both routes pass session id 0 and true as the
            // last flag.
            if (pageName.equals("Android_RoomFragment")) {
                showChatSession((FragmentActivity) activity, 0L, targetId, targetName, true);
            } else {
                KilaChatListActivity.startChatWithMode(activity, 0L, targetId, targetName, true);
            }
        }
    }

    public static void dispatchActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // activity is not null-checked here, and the call does nothing when no fragment holds the
        // chat tag.
        Fragment chatSession = activity.getSupportFragmentManager().findFragmentByTag(TAG_CHAT_SESSION);
        if (chatSession != null) {
            chatSession.onActivityResult(requestCode, resultCode, data);
        }
    }

}
