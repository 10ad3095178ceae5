/*
 * Implements the IM module by routing chat and message actions to their screens and managers. Chat
 * room calls go to ChatRoomNavigator; connection, listener and enable calls go to the IM chat
 * manager; helper setup goes to ImUtils; customer service login goes to the Ease service manager.
 * Message, praise, comment, fans and push setting screens are started directly. Several entry
 * points that open a chat screen add a slide-in transition when the context is an Activity. Some
 * methods are empty or return fixed values, and the registered activity is held only weakly.
 */
package com.solrino.kilanovel.app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.app.ImModule;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.im.listener.ImConnectionListener;
import com.solrino.im.listener.ImEventHandler;
import com.solrino.im.listener.ImMessageListener;
import com.solrino.im.listener.ImUnreadListener;
import com.solrino.im.manager.IMChatManager;
import com.solrino.im.manager.ImUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.chat.chatroom.action.ChatRoomNavigator;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.tabme.message.MessageListActivity;
import com.solrino.kilanovel.tabme.message.PraiseOrCommentMsgActivity;
import com.solrino.kilanovel.thirdplatform.easeui.EaseServiceManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.other.PushSettingActivity;
import com.solrino.kilanovel.user.profile.MyFansListActivity;
import com.solrino.room.core.LiveSdkDelegate;

public class ChatNavigator implements ImModule {

    /** The live room's activity that chat notices are shown over. */
    private WeakReference<Activity> registeredActivity;

    @Override
    public void prepare(Context context) {

    }

    @Override
    public void register(Activity activity) {
        // The weak reference lets the Activity be collected after it is destroyed. Each call
        // replaces the previously registered activity.
        registeredActivity = new WeakReference<>(activity);
    }

    @Override
    public void preparePrivateChat(Context context, long uid) {
        // prepare is empty, so this call has no effect, and the uid is not used.
        prepare(context);
    }

    /** The talker matches are listed in the sessions of the home's message tab. */
    @Override
    public void openTalkerMatchList(Context context) {
        MainActivity.launch(context, 2);
    }

    @Override
    public void loginEaseService(Context context) {
        EaseServiceManager.getInstance().login(context);
    }

    /** Customer service is the Ease chat, opened once its login is done. */
    @Override
    public void openCustomerService(Context context) {
        // Makes the same login call as loginEaseService.
        EaseServiceManager.getInstance().login(context);
    }

    @Override
    public void openPushSetting(Context context) {
        PushSettingActivity.start(context);
    }

    @Override
    public void openPraiseMessages(Context context) {
        openPraiseOrCommentActivity(context, 0);
    }

    @Override
    public void openCommentMessages(Context context) {
        openPraiseOrCommentActivity(context, 1);
    }

    private void openPraiseOrCommentActivity(Context context, int type) {
        Intent intent = new Intent(context, PraiseOrCommentMsgActivity.class);
        // Type 0 opens the praise list and 1 the comment list, passed under this extra key.
        intent.putExtra("Android_PraiseOrCommentMsgActivity", type);
        context.startActivity(intent);
    }

    @Override
    public void openMessageList(Context context, long userId) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("sendId", userId);
        context.startActivity(intent);
    }

    @Override
    public void openFansList(Context context, long userId) {
        MyFansListActivity.launch(context, 1, userId);
    }

    @Override
    public void quitBackgroundPlay(Context context) {
        // Does nothing unless a room is playing in the background. After the quit, the mini player
        // is refreshed only when the caller is MainActivity; other contexts get no refresh here.
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
            if (context instanceof MainActivity){
                ((MainActivity)context).refreshMiniPlayer();
            }
        }
    }

    @Override
    public boolean isPersonalMsgListShowing(FragmentActivity activity) {
        return ChatRoomNavigator.isPersonalMsgListShowing(activity);
    }

    @Override
    public void showChatSession(FragmentActivity activity, long targetUid, long fromId, String fromName, boolean openMsgList) {
        ChatRoomNavigator.showChatSession(activity, targetUid, fromId, fromName, openMsgList);
    }

    @Override
    public void launchChatList(Context context, long targetUid, long fromId, String fromName, boolean openMsgList, int requestCode) {
        // The target uid is logged under the label sessionId.
        Logger.d("KilaChatListActivity", "launch kilaChatListActivity   sessionId :" + targetUid);
        KilaChatListActivity.startChatForResult(context, targetUid, fromId, fromName, false, requestCode);
        // overridePendingTransition exists only on Activity and must follow the start call, hence
        // the check and the order. The chat slides in from the right while the old screen fades
        // out.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.im_slide_right_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void showChatRoom(FragmentActivity activity, long roomId, String source) {
        ChatRoomNavigator.enterGroupChatRoom(activity, roomId, source);
    }

    @Override
    public void openChatRoom(Context context, long roomId, String source) {
        ChatRoomNavigator.enterChatRoom(context, roomId, source);
    }

    @Override
    public void enterGroupChat(Context context, DataChatRoomInfo info, String source, int chatRoomFrom) {
        // 自己创建的类型为1的群聊走单独的入口
        if (info.getChatRoomType() == 1 && info.getOwnerId() == LoginInfoManager.getInstance().getUid()) {
            // Only a type 1 room whose owner id equals the signed-in uid is fetched and opened
            // with the flag false. Every other room, including type 1 rooms owned by others, takes
            // the plain enter path with the same source and origin.
            ChatRoomNavigator.fetchChatRoomAndOpen(context, info.getId(), false, source, chatRoomFrom);
        } else {
            ChatRoomNavigator.enterChatRoom(context, info.getId(), source, chatRoomFrom);
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.im_slide_right_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void joinChatRoom(Context context, long roomId, String source, int chatRoomFrom) {
        ChatRoomNavigator.enterChatRoom(context, roomId, source, chatRoomFrom);
    }

    @Override
    public void enterChatRoom(Context context, long roomId, boolean flag, String source, int chatRoomFrom) {
        ChatRoomNavigator.fetchChatRoomAndOpen(context, roomId, flag, source, chatRoomFrom);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.im_slide_right_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void showPersonalMsgList(FragmentActivity activity) {
        ChatRoomNavigator.showPersonalMsgList(activity);
    }

    @Override
    public boolean isImEnabled() {
        // This is a static flag on IMChatManager, so enabling or disabling it applies app-wide,
        // not per module instance.
        return IMChatManager.enabled;
    }

    @Override
    public void setImEnabled(boolean enabled) {
        IMChatManager.enabled = enabled;
    }

    @Override
    public void addMessageListener(ImMessageListener messageListener) {
        IMChatManager.getInstance().addMessageListener(messageListener);
    }

    @Override
    public void addConnectionListener(ImConnectionListener listener) {
        IMChatManager.getInstance().addConnectionListener(listener);
    }

    @Override
    public void addUnreadListener(ImUnreadListener listener) {
        IMChatManager.getInstance().addUnreadListener(listener);
    }

    @Override
    public CharSequence formatEmojiText(String content, int emojiSize) {
        // Always returns null, so callers have to cope with a null result.
        return null;
    }

    @Override
    public String getAudioPath() {
        return LoginInfoManager.getInstance().getAudioPath();
    }

    @Override
    public void showGroupChat(FragmentActivity activity, DataChatRoomInfo chatRoomInfo) {
        ChatRoomNavigator.showGroupChat(activity, chatRoomInfo);
    }

    @Override
    public void openChat(Activity activity, String imgUrl, long sessionId, String title) {
        ChatRoomNavigator.openChat(activity, imgUrl, sessionId, title);
    }

    @Override
    public void openChatWithMsgList(Activity activity, String pic, long sessionId, String title, boolean openMessage) {
        ChatRoomNavigator.openChat(activity, pic, sessionId, title);
    }

    @Override
    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // Same forwarding as ChatRoomBridge.onActivityResult.
        ChatRoomNavigator.forwardActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void openGroupChatActivity(Context activity, DataChatRoomInfo groupInfo, int chatRoomFrom) {
        ChatRoomNavigator.openGroupChatActivity(activity, groupInfo, chatRoomFrom);
    }

    @Override
    public void removeFragmentByTag(FragmentActivity activity, String tag) {
        ChatRoomNavigator.removeFragmentByTag(activity, tag);
    }

    @Override
    public boolean isRestrictedRoom(DataChatRoomInfo info) {
        return ChatRoomNavigator.isRestrictedRoom(info);
    }

    @Override
    public void initIm(Context context) {
        IMChatManager.getInstance().init(context);
    }

    @Override
    public void setForeground(boolean isForeground) {
        IMChatManager.getInstance().setForeground(isForeground);
    }

    @Override
    public void initImUtils(Context context) {
        // Independent of initIm: one prepares the chat manager, the other the helper utilities,
        // and neither calls the other.
        ImUtils.init(context);
    }

    @Override
    public void registerEventHandler(ImEventHandler eventHandler) {
        ImUtils.registerHandler(eventHandler);
    }

    @Override
    public void openUserPage(Context activity, Long userId) {
    }

    @Override
    public void disconnect() {
        // Acts on the shared chat manager instance that the listener methods register with.
        IMChatManager.getInstance().disconnect();
    }

    @Override
    public void reconnect() {
        IMChatManager.getInstance().reconnect();
    }

    /**
     * Like openUserPage, this is empty, so a request to open a user's home does nothing here.
     */
    @Override
    public void openUserHome(Context activity, long userId) {

    }

    @Override
    public boolean isChatRoomShowing(FragmentActivity activity) {
        // Always false, whatever the activity shows.
        return false;
    }
}
