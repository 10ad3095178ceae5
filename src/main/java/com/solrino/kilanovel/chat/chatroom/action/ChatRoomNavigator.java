/*
 * Opens the app's messaging screens. The personal message list and chat sessions are dialog
 * fragments held under two fixed tags, and each show method removes whatever holds its tag before
 * adding a new fragment, so each tag works as a shared slot that forwardActivityResult and
 * removeFragmentByTag also reach. One-to-one chats pass an authentication check, then a gate on
 * the logged-in user's level and anchor status. Group rooms are fetched from the network by id,
 * then opened either as GroupChatActivity or, when a static flag allows it, as a dialog in the
 * current activity.
 */
package com.solrino.kilanovel.chat.chatroom.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AuthDialog;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.chat.ChatSessionDialogFragment;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.im.chat.chatroom.groupchat.GroupChatActivity;
import com.solrino.im.chat.chatroom.groupchat.GroupChatDialogFragment;
import com.solrino.im.message.MessageDialogFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.tabme.mylevel.LevelCenterFragment;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;

public class ChatRoomNavigator {
    /**
     * Gate read by enterGroupChatRoom. While it is false, that method only shows a toast and sends
     * no request; as a static boolean it starts out false.
     */
    private static boolean inboxEnabled;

    /**
     * The removal and the add share one transaction, so the old list dialog is swapped in a single
     * commit. commitAllowingStateLoss lets this run after the activity has saved its state, but
     * the change can then be lost on restore.
     */
    public static void showPersonalMsgList(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("personal_msg_list");
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.add(new MessageDialogFragment(), "personal_msg_list");
        ft.commitAllowingStateLoss();
    }

    /**
     * True only while a fragment under the list tag is added and visible; a hidden one counts as
     * not showing.
     */
    public static boolean isPersonalMsgListShowing(FragmentActivity activity) {
        if (activity == null)
            return false;

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("personal_msg_list");

        return fragment != null && fragment.isAdded() && fragment.isVisible();
    }

    /**
     * The session arguments reach the dialog through putSessionArguments, and the statistics event
     * is logged on every call that gets past the null check.
     */
    public static void showChatSession(FragmentActivity activity, long notifyId, long roomId, String name, boolean contactInfo) {
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("personal_msg_chat_session");
        if (fragment != null) {
            ft.remove(fragment);
        }

        ChatSessionDialogFragment dialogFragment = new ChatSessionDialogFragment();
        dialogFragment.putSessionArguments(notifyId, roomId, name, contactInfo);
        ft.add(dialogFragment, "personal_msg_chat_session");
        ft.commitAllowingStateLoss();

        StatisticsUtils.onEvent(activity, "message_conversation");
    }

    /**
     * Two steps: the message list is removed in its own commit only when one exists, then the
     * session slot is swapped for a GroupChatDialogFragment, so a group chat opened here replaces
     * both dialogs.
     */
    public static void showGroupChat(FragmentActivity activity, DataChatRoomInfo info) {
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment msgListFragment = fm.findFragmentByTag("personal_msg_list");
        if (msgListFragment != null) {
            ft.remove(msgListFragment);
            ft.commitAllowingStateLoss();
        }

        // A fresh transaction is needed because the first may already be committed, and a
        // FragmentTransaction cannot be committed twice.
        ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("personal_msg_chat_session");
        if (fragment != null) {
            ft.remove(fragment);
        }
        GroupChatDialogFragment dialogFragment = new GroupChatDialogFragment();
        dialogFragment.setRoomInfo(info);
        ft.add(dialogFragment, "personal_msg_chat_session");
        ft.commitAllowingStateLoss();
    }

    /**
     * Without a stored is_authed flag for the current uid, the chat opens only from the auth
     * dialog's onAuthed callback; otherwise it opens at once. This overload always passes
     * contactInfo as false.
     */
    public static void openChat(Activity activity, String from, long fromId, String toName) {
        if (activity == null) {
            return;
        }
        // Unauthenticated users go through authentication first
        if (!(boolean) SpUtils.get(activity, "is_authed" + LoginInfoManager.getInstance().getUid(), false)) {
            LevelPrivilegeUtils.requireAuthWithCallback(activity, from, new AuthDialog.Callback() {
                @Override
                public void onAuthed() {
                    showChatOrLimit(activity, fromId, toName, from, false);
                }
            });
            return;
        }
        showChatOrLimit(activity, fromId, toName, from, false);
    }

    /**
     * Same flow as the overload above, but the caller's contactInfo is carried into
     * showChatOrLimit, through the auth callback as well.
     */
    public static void openChat(Activity activity, String from, long fromId, String toName, boolean contactInfo) {
        if (activity == null) {
            return;
        }
        if (!(boolean) SpUtils.get(activity, "is_authed" + LoginInfoManager.getInstance().getUid(), false)) {
            LevelPrivilegeUtils.requireAuthWithCallback(activity, from, new AuthDialog.Callback() {
                @Override
                public void onAuthed() {
                    showChatOrLimit(activity, fromId, toName, from, contactInfo);
                }
            });
            return;
        }
        showChatOrLimit(activity, fromId, toName, from, contactInfo);
    }

    /**
     * The gate tests the logged-in user, not the chat target; uid here is the target passed as
     * fromId. For example, a level 11 user who is not an anchor and passes contactInfo false gets
     * the dialog, while a level 12 user gets the chat.
     */
    private static void showChatOrLimit(Activity activity, long uid, String toName, String from, boolean contactInfo) {
            // Below level 12 and not an anchor: show the upgrade prompt unless contact info is requested
            if (LoginInfoManager.getInstance().getLevel() < 12 && !LoginInfoManager.getInstance().isAnchor()) {
                 if (contactInfo) {
                     // Makes the same call as the unrestricted path for sources other than the
                     // room fragment, so contact requests skip the level gate.
                     KilaChatListActivity.startChatWithMode(activity, 0, uid, toName, true);
                 } else {
                     CommonDialog dialog = new CommonDialog(activity, 1);
                     // Margins and padding are converted from dp so the dialog scales with screen
                     // density.
                     int diglogMarSize = DensityUtils.dp2px(activity, 7f);
                     int dialogContentPadding = DensityUtils.dp2px(activity, 24f);
                     int dialogContentPaddingBottom = DensityUtils.dp2px(activity, 20f);
                     int contentMarPbSize = DensityUtils.dp2px(activity, 6f);
                     dialog.hideTitle().setContent(activity.getResources().getString(R.string.dialog_per_msg_limit_msg))
                             .setContentMargin(diglogMarSize, DensityUtils.dp2px(activity, 37f), diglogMarSize, contentMarPbSize)
                             .setContentPadding(dialogContentPadding, 0, dialogContentPadding, dialogContentPaddingBottom)
                             .setCancelTextColor(activity.getResources().getColor(R.color.color_BBBEC0))
                             .setCancelTextSize(15f)
                             .setCancelText(activity.getResources().getString(R.string.dialog_per_msg_limit_first_btn))
                             .setCancelBackground(Color.TRANSPARENT)
                             .setConfirmTextColor(activity.getResources().getColor(R.color.color_white))
                             .setConfirmText(activity.getResources().getString(R.string.dialog_per_msg_limit_second_btn))
                             .setConfirmTextSize(15f)
                             .setConfirmBackground(Color.TRANSPARENT)
                             .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                                 @Override
                                 public void onCancelClickListener(View v) {
                                     dialog.dismiss();
                                     // This bundle carries the chat target's uid, while the
                                     // confirm handler passes the logged-in user's own uid to the
                                     // member rights screen.
                                     Bundle bundle = new Bundle();
                                     bundle.putLong("uid", uid);
                                     ContainerActivity.startFragment(activity, LevelCenterFragment.class, bundle);
                                 }
                             }).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                         @Override
                         public void onConfirmClick(View v) {
                             dialog.dismiss();
                             Bundle bundle = new Bundle();
                             bundle.putLong("uid", LoginInfoManager.getInstance().getUid());
                             ContainerActivity.startFragment(activity, MemberRightsFragment.class, bundle);
                         }
                     })
                     ;
                     dialog.show();
                 }
            } else {
                // Only the room fragment source opens the session as an in-place dialog; that
                // needs the activity to be a FragmentActivity, or the cast throws
                // ClassCastException. from must be non-null, or equals throws
                // NullPointerException.
                if (from.equals("Android_RoomFragment")) {
                    showChatSession((FragmentActivity) activity, 0, uid, toName, true);
                } else {
                    KilaChatListActivity.startChatWithMode(activity, 0, uid, toName, true);
                }
            }
    }

    /**
     * Delivers results to whatever fragment holds the session tag, a ChatSessionDialogFragment or
     * a GroupChatDialogFragment; with the slot empty the result is dropped. activity must be
     * non-null.
     */
    public static void forwardActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("personal_msg_chat_session");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void enterChatRoom(Context context, long id, String from) {
        // -1 stands in as the level when the caller gives none.
        enterChatRoom(context, id, from, -1);
    }

    /**
     * The level is forwarded as the GroupChatActivity mode, and the latest room details are always
     * requested.
     */
    public static void enterChatRoom(Context context, long id, String from, int level) {
        fetchChatRoomAndOpen(context, id, true, from, level);
    }

    /**
     * Works asynchronously: the activity starts only from the completed callback. A failure, or a
     * response without data, opens nothing and shows the user no message.
     */
    public static void fetchChatRoomAndOpen(Context context, long id, boolean requestLatest, String from, int mode) {
        NetworkManager.getInstance().getChatRoomDetail(id, requestLatest, from, new ResponseCallback() {

            @Override
            public void failure(Throwable e) {
            }

            @Override
            public void completed(Object data) {
                onDetailLoaded((ResponseChatRoomDetail) data);
            }

            public void onDetailLoaded(ResponseChatRoomDetail resp) {
                if (resp == null || resp.getData() == null) {
                    return;
                }

                DataChatRoomInfo info = resp.getData();
                openGroupChatActivity(context, info, mode);
            }
        });
    }

    /**
     * Unlike enterChatRoom, this opens the room as a dialog inside this activity through
     * showGroupChat, and only while inboxEnabled is set.
     */
    public static void enterGroupChatRoom(FragmentActivity context, long id, String from) {
        if (!inboxEnabled) {
            ToastUtils.show(AppManager.getInstance().getString(R.string.check_group_msg_inbox));
            return;
        }


        NetworkManager.getInstance().getChatRoomDetail(id, true, from, new ResponseCallback() {

            @Override
            public void failure(Throwable e) {
            }

            @Override
            public void completed(Object data) {
                onDetailLoaded((ResponseChatRoomDetail) data);
            }

            public void onDetailLoaded(ResponseChatRoomDetail resp) {
                if (resp == null || resp.getData() == null) {
                    return;
                }

                DataChatRoomInfo info = resp.getData();
                showGroupChat(context, info);
            }
        });
    }

    public static void openGroupChatActivity(Context context, DataChatRoomInfo dataChatRoomInfo, int mode) {
        if (dataChatRoomInfo == null) {
            return;
        }

        GroupChatActivity.start(context, dataChatRoomInfo, mode);
    }

    /**
     * Commits only when a fragment has the tag; a null activity or an unknown tag does nothing.
     */
    public static void removeFragmentByTag(FragmentActivity context, String tag) {
        if (context != null) {
            FragmentManager fm = context.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * A room is restricted when the user is not a member, the room is private, and spectating is
     * not allowed. For example, a private room that allows spectating is not restricted. Passing
     * null throws NullPointerException.
     */
    public static boolean isRestrictedRoom(DataChatRoomInfo dataChatRoomInfo) {
        return !dataChatRoomInfo.isRoomMember()
                && dataChatRoomInfo.isPrivacy()
                && !dataChatRoomInfo.canSpectate();
    }
}
