/*
 * Declares what the im module offers the others. That covers connecting and the online switch, and
 * listeners for messages, connection and unread counts. It also covers opening private chats,
 * message lists and group chat rooms, and checking which chat screen is showing. The app's
 * implementation is found through ServiceHub. Every default method forwards to a single abstract
 * method, so the aliases have no logic of their own.
 */
package com.solrino.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.im.listener.ImConnectionListener;
import com.solrino.im.listener.ImEventHandler;
import com.solrino.im.listener.ImMessageListener;
import com.solrino.im.listener.ImUnreadListener;

/**
 * The private and group chat the im module offers the others. The app registers its
 * implementation in {@link ServiceHub}; the default methods are the same under the names some modules
 * use.
 */
public interface ImModule {

    void prepare(Context context);

    void loginEaseService(Context context);

    void openPushSetting(Context context);

    void openPraiseMessages(Context context);

    void openCommentMessages(Context context);

    void openMessageList(Context context, long userId);

    void openFansList(Context context, long userId);

    void quitBackgroundPlay(Context context);

    /**
     * This check and isChatRoomShowing take a FragmentActivity, so they ask about screens held
     * inside that activity.
     */
    boolean isPersonalMsgListShowing(FragmentActivity activity);

    void showChatSession(FragmentActivity activity, long targetUid, long fromId, String fromName, boolean openMsgList);

    void launchChatList(Context context, long targetUid, long fromId, String fromName, boolean openMsgList, int requestCode);

    void showChatRoom(FragmentActivity activity, long roomId, String source);

    void openChatRoom(Context context, long roomId, String source);

    void enterGroupChat(Context context, DataChatRoomInfo info, String source, int chatRoomFrom);

    void joinChatRoom(Context context, long roomId, String source, int chatRoomFrom);

    void enterChatRoom(Context context, long roomId, boolean flag, String source, int chatRoomFrom);

    void showPersonalMsgList(FragmentActivity activity);

    boolean isImEnabled();

    void setImEnabled(boolean enabled);

    void addMessageListener(ImMessageListener messageListener);

    void addConnectionListener(ImConnectionListener listener);

    void addUnreadListener(ImUnreadListener listener);

    CharSequence formatEmojiText(String content, int emojiSize);

    String getAudioPath();

    void showGroupChat(FragmentActivity activity, DataChatRoomInfo chatRoomInfo);

    void openChat(Activity activity, String imgUrl, long sessionId, String title);

    void openChatWithMsgList(Activity activity, String pic, long sessionId, String title, boolean openMessage);

    void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    void openGroupChatActivity(Context activity, DataChatRoomInfo groupInfo, int chatRoomFrom);

    void removeFragmentByTag(FragmentActivity activity, String tag);

    boolean isRestrictedRoom(DataChatRoomInfo info);

    void initIm(Context context);

    void setForeground(boolean isForeground);

    void initImUtils(Context context);

    void registerEventHandler(ImEventHandler eventHandler);

    void openUserPage(Context activity, Long userId);

    void disconnect();

    void reconnect();

    void openUserHome(Context activity, long userId);

    boolean isChatRoomShowing(FragmentActivity activity);

    /**
     * isOnline and setOnline are isImEnabled and setImEnabled under other names.
     */
    default boolean isOnline() {
        return isImEnabled();
    }

    default void setOnline(boolean online) {
        setImEnabled(online);
    }

    default void showMessageCenter(FragmentActivity activity) {
        showPersonalMsgList(activity);
    }

    /**
     * Returns getAudioPath's value unchanged.
     */
    default String getAudioBaseUrl() {
        return getAudioPath();
    }

    /**
     * True exactly when isRestrictedRoom is, so a restricted room and a room that needs a join
     * check are the same thing.
     */
    default boolean needJoinCheck(DataChatRoomInfo info) {
        return isRestrictedRoom(info);
    }

    /**
     * Passes the same five values, in the same order, to showChatSession.
     */
    default void showPrivateChatDialog(FragmentActivity activity, long targetUid, long fromId, String fromName,
                                       boolean openMsgList) {
        showChatSession(activity, targetUid, fromId, fromName, openMsgList);
    }

    /** Opens the one-to-one chat: the session's id (0 for a new one), then the other user's uid. */
    default void openPrivateChat(Context context, long sessionId, long targetUid, String fromName, boolean openMsgList,
                                 int requestCode) {
        launchChatList(context, sessionId, targetUid, fromName, openMsgList, requestCode);
    }

    default void openNotifySetting(Context context) {
        // openPushSetting under another name.
        openPushSetting(context);
    }

    /** Keeps the live room's activity as the one chat notices are shown over. */
    void register(Activity activity);

    void preparePrivateChat(Context context, long uid);

    void openTalkerMatchList(Context context);

    void openCustomerService(Context context);
    /**
     * isChatActivity asks about the chat room and isConversationActivity about the personal
     * message list, both inside the given activity.
     */
    default boolean isChatActivity(FragmentActivity activity) {
        return isChatRoomShowing(activity);
    }

    default boolean isConversationActivity(FragmentActivity activity) {
        return isPersonalMsgListShowing(activity);
    }

    /**
     * openGroupChat and the DataChatRoomInfo form of openChatRoom both go to enterGroupChat. The
     * openChatRoom overload that takes a room id goes to the implementation's own method instead.
     */
    default void openGroupChat(Context context, DataChatRoomInfo info, String source, int chatRoomFrom) {
        enterGroupChat(context, info, source, chatRoomFrom);
    }

    /**
     * Uses the FragmentActivity form, showChatRoom, not the Context form, openChatRoom.
     */
    default void showGroupChatDialog(FragmentActivity activity, long roomId, String source) {
        showChatRoom(activity, roomId, source);
    }
    default void openChatRoom(Context context, DataChatRoomInfo info, String source, int chatRoomFrom) {
        enterGroupChat(context, info, source, chatRoomFrom);
    }
}
