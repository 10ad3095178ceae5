/*
 * Keeps all chat state in one lazily built singleton: listeners, saved conversations per peer,
 * entered rooms and a connected flag. Connect and disconnect only flip that flag and tell every
 * connection listener. Loads and sends resolve one listener per call, by peer id first and session
 * id second, so a chat must register before it loads, or its answers are dropped. A successful
 * send is appended to the peer's saved conversation, which a later failed load then falls back to.
 */
package com.solrino.im.manager;

import android.content.Context;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.response.ResponseChatMsgList;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.im.listener.ImConnectionListener;
import com.solrino.im.listener.ImMessageListener;
import com.solrino.im.listener.ImUnreadListener;
import com.solrino.im.listener.UnReadMsgListener;
import com.solrino.im.session.ImSession;
import com.solrino.im.util.ChatMsgJsonUtils;
import com.solrino.im.util.LoginUserHelper;
import com.solrino.imsdk.im.UXSDKClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's chat client. A chat's messages come from the app's backend through NetworkManager;
 * a message sent here goes out through the IM client (UXSDKClient's chat manager). Once it is
 * sent, it is kept with its conversation, its chat is told the result, and the message listeners
 * (the session list) get it as the conversation's newest message.
 * <p>
 * sendSession takes the request kind in the session's id: 1 opens a chat (newest page), 2 pages
 * back before the version code held in its last time, 4 reloads after a reconnection. The answer
 * goes to the chat's listener with a session of the same id, whose unread count is 3 for a page
 * of history and 1 otherwise.
 */
public class IMChatManager {

    /**
     * Set by init and cleared by logout.
     */
    public static boolean initialized;
    /**
     * Read only by connect; turning it off does not end a current connection.
     */
    public static boolean enabled = true;
    public static boolean notificationTipEnabled = true;
    public static boolean personalMsgEnabled = true;
    public static boolean privateLetterOpen = true;

    /**
     * Number of messages asked for per load.
     */
    private static final int PAGE_SIZE = 20;
    private static final int KIND_HISTORY = 2;
    /**
     * Built on the first getInstance call, which is synchronized so that two threads get the same
     * instance.
     */
    private static IMChatManager instance;

    /**
     * One listener per peer id; a second register for the same id replaces the first.
     */
    private final Map<Long, ImConnectionListener> peerListeners = new HashMap<>();
    /**
     * Fallback for chats found by session id; peer listeners win when both match.
     */
    private final Map<Long, ImConnectionListener> sessionListeners = new HashMap<>();
    /**
     * Copy-on-write lists let a listener remove itself while being told, without a
     * ConcurrentModificationException.
     */
    private final List<ImMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<ImConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<ImUnreadListener> unreadListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by peer id. Filled by saveMessages and by successful sends, and read when a load
     * fails.
     */
    private final Map<Long, List<DataChatMsgContent>> savedMessages = new HashMap<>();
    private final Set<String> chatRooms = new HashSet<>();

    private Context context;
    /**
     * Guards connect and disconnect so that listeners hear only real changes.
     */
    private boolean connected;
    private boolean autoReconnect;

    public static synchronized IMChatManager getInstance() {
        if (instance == null) {
            instance = new IMChatManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Prefers the application context so the singleton does not keep an Activity alive; a
        // later call replaces the stored context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        initialized = true;
    }

    public void init(boolean connect) {
        init(AppContextHolder.getInstance().getContext());
        if (connect) {
            connect();
        }
    }

    public void bindChatView(Context context) {
        init(context);
    }

    public void setActive(boolean active) {
        // Passing false does nothing; it does not disconnect.
        if (active) {
            connect();
        }
    }

    public void setEnabled(boolean enabled) {
        IMChatManager.enabled = enabled;
    }

    public void setForeground(boolean foreground) {
        LoginUserHelper.getInstance().setForeground(foreground);
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void connect(Context context) {
        // Calls init only when no context is held, so an earlier context is kept.
        if (this.context == null) {
            init(context);
        }
        connect();
    }

    public void connect(boolean autoReconnect) {
        setAutoReconnect(autoReconnect);
        connect();
    }

    private void connect() {
        if (connected || !enabled) {
            return;
        }
        // Set before notifying, so a listener that calls connect again returns at once.
        connected = true;
        for (ImConnectionListener listener : allConnectionListeners()) {
            listener.onIMConnected();
        }
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        for (ImConnectionListener listener : allConnectionListeners()) {
            listener.onIMDisconnected();
        }
    }

    public void reconnect() {
        // When connected, listeners hear disconnected and then connected; when not connected, they
        // hear only connected. While disabled, the second step does nothing.
        disconnect();
        connect();
    }

    public void logout() {
        // Cleared before disconnect. Registered listeners are kept; only cached messages and rooms
        // are cleared.
        autoReconnect = false;
        disconnect();
        savedMessages.clear();
        chatRooms.clear();
        initialized = false;
    }

    private List<ImConnectionListener> allConnectionListeners() {
        // A set merges the three sources, so a listener registered in more than one place is told
        // once; HashSet gives no fixed order.
        Set<ImConnectionListener> all = new HashSet<>(peerListeners.values());
        all.addAll(sessionListeners.values());
        all.addAll(connectionListeners);
        return new ArrayList<>(all);
    }

    public void registerListener(long peerId, ImConnectionListener listener) {
        peerListeners.put(peerId, listener);
    }

    public void unregisterListener(long peerId) {
        peerListeners.remove(peerId);
    }

    public void registerSessionListener(long sessionId, ImConnectionListener listener) {
        sessionListeners.put(sessionId, listener);
    }

    public void releaseSession(long sessionId) {
        sessionListeners.remove(sessionId);
    }

    private ImConnectionListener listenerOf(long peerId, long sessionId) {
        // Example: with peer 7 and session 3 both registered, a call for peer 7 and session 3
        // reaches peer 7's listener.
        ImConnectionListener listener = peerListeners.get(peerId);
        return listener != null ? listener : sessionListeners.get(sessionId);
    }

    /**
     * Loads messages of the chat with targetId (a user, or a room for a group session) and hands
     * them to its listener; see the class comment for the kinds of request.
     */
    public void sendSession(final long sessionId, final long targetId, final ImSession request) {
        final int kind = request.getSessionId();
        // Only history requests send a version code; kinds 1 and 4 send null and get the newest
        // page.
        Long versionCode = kind == KIND_HISTORY ? request.getLastTime() : null;
        // Ids of 0 or less go as null, so the backend gets no filter for them.
        NetworkManager.getInstance().queryLetterMessages(request.getTitle(), sessionId > 0 ? sessionId : null,
                versionCode, targetId > 0 ? targetId : null, request.getType().getCode(), PAGE_SIZE,
                new ResponseCallback<ResponseChatMsgList>() {
                    @Override
                    public void completed(ResponseChatMsgList response) {
                        List<DataChatMsgContent> messages = new ArrayList<>();
                        // A missing response or body gives an empty list, which is still
                        // delivered.
                        if (response != null && response.getData() != null && response.getData().getData() != null) {
                            messages.addAll(response.getData().getData());
                        }
                        // Sorts oldest first; Collections.sort is stable, so messages with equal
                        // times keep the backend's order.
                        Collections.sort(messages, new Comparator<DataChatMsgContent>() {
                            @Override
                            public int compare(DataChatMsgContent a, DataChatMsgContent b) {
                                return Long.compare(a.getCreateTime(), b.getCreateTime());
                            }
                        });
                        deliver(sessionId, targetId, request, messages);
                    }

                    @Override
                    public void failure(Throwable error) {
                        // Example: a kind-1 load fails while 5 sent messages are saved for the
                        // target, so the listener gets a copy of those 5. A history load gets an
                        // empty list instead.
                        List<DataChatMsgContent> saved = savedMessages.get(targetId);
                        deliver(sessionId, targetId, request, kind == KIND_HISTORY || saved == null
                                ? new ArrayList<DataChatMsgContent>() : new ArrayList<>(saved));
                    }
                });
    }

    private void deliver(long sessionId, long targetId, ImSession request, List<DataChatMsgContent> messages) {
        // targetId is looked up as the peer key; with no listener the result is dropped.
        ImConnectionListener listener = listenerOf(targetId, sessionId);
        if (listener == null) {
            return;
        }
        // A new session is built, so the listener never receives the request object itself.
        ImSession answer = new ImSession(request.getSessionId(), request.getTitle(), request.getLastTime(), request.getType());
        answer.setUnreadCount(request.getSessionId() == KIND_HISTORY ? 3 : 1);
        listener.onMessagesReceived(messages, answer);
    }

    public void saveMessages(long peerId, List<DataChatMsgContent> messages) {
        // Copies the list, so later changes by the caller don't reach the cache; replaces any
        // earlier list for the peer.
        savedMessages.put(peerId, new ArrayList<>(messages));
    }

    public void removeConversation(long peerId) {
        savedMessages.remove(peerId);
    }

    public void sendMessage(DataChatMsgContent msg, long targetUid) {
        send(msg, targetUid, false);
    }

    public void sendChatRoomMessage(DataChatMsgContent msg, long roomId) {
        send(msg, roomId, true);
    }

    private void send(final DataChatMsgContent msg, final long peerId, boolean chatRoom) {
        // Only an unset time is filled, so a resend keeps its first time and its place in sorted
        // lists.
        if (msg.getCreateTime() == 0) {
            msg.setCreateTime(System.currentTimeMillis());
        }
        UXSDKClient.getInstance().chatManager().sendMessage(peerId, chatRoom, ChatMsgJsonUtils.toJson(msg),
                new UXSDKClient.UXCallback() {
                    @Override
                    public void onSuccess() {
                        // 0 is the sent status. Saving before telling listeners means that a load
                        // failing right after still includes this message.
                        msg.setSendStatus(0);
                        List<DataChatMsgContent> conversation = savedMessages.get(peerId);
                        if (conversation == null) {
                            conversation = new ArrayList<>();
                            savedMessages.put(peerId, conversation);
                        }
                        conversation.add(msg);
                        tellSendResult(0, "", msg, peerId);
                        for (ImMessageListener listener : messageListeners) {
                            listener.onMessageReceived(msg, "", false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // -1 marks the message failed; a failed message is not saved, and message
                        // listeners are not told.
                        msg.setSendStatus(-1);
                        tellSendResult(errorCode, errorMsg, msg, peerId);
                    }
                });
    }

    private void tellSendResult(int resultCode, String resultMsg, DataChatMsgContent msg, long peerId) {
        // The message's own session id is the fallback key.
        ImConnectionListener listener = listenerOf(peerId, msg.getSessionId());
        if (listener != null) {
            listener.onMessageSendResult(resultCode, resultMsg, msg);
        }
    }

    public void enterChatRoom(String roomId, UXSDKClient.UXCallback callback) {
        // Recorded locally and reported as success right away; the set ignores repeated ids.
        chatRooms.add(roomId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void exitChatRoom(String roomId, UXSDKClient.UXCallback callback) {
        // Also reports success for a room that was never entered.
        chatRooms.remove(roomId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Tells the backend the chat was read.
     */
    public void updateSessionState(long sessionId, int srcType, String page) {
        // Session ids of 0 or less are not reported.
        if (sessionId > 0) {
            NetworkManager.getInstance().reportLetterRead(page, sessionId, srcType, null);
        }
    }

    public void addMessageListener(ImMessageListener listener) {
        // Duplicate guard: adding the same listener twice still gives one call per message.
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(ImMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addConnectionListener(ImConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void addUnreadListener(ImUnreadListener listener) {
        if (!unreadListeners.contains(listener)) {
            unreadListeners.add(listener);
        }
    }

    public void addUnReadMsgListener(UnReadMsgListener listener) {
        // Uses the same list as addUnreadListener, so removeUnReadMsgListener also removes
        // listeners added there.
        addUnreadListener(listener);
    }

    public void removeUnReadMsgListener(UnReadMsgListener listener) {
        unreadListeners.remove(listener);
    }
}
