// Stand-in for the Hyphenate customer-service SDK: no chat service is reachable, so sign-in and sign-up report an error.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    /** Error code for "network unavailable". */
    public static final int ERROR_NETWORK = 2;
    private static final ChatClient INSTANCE = new ChatClient();
    private final ChatManager chatManager = new ChatManager();

    public interface ConnectionListener {
    }

    public static class Options {
        public void setAppkey(String appkey) {
        }

        public void setTenantId(String tenantId) {
        }
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        return context != null && options != null;
    }

    public void setDebugMode(boolean debug) {
    }

    public ChatManager getChat() {
        return chatManager;
    }

    /**
     * Always false in this stub, unlike the SDK, which reports a sign-in kept from an earlier
     * session.
     */
    public boolean isLoggedInBefore() {
        return false;
    }

    public void login(String userName, String password, Callback callback) {
        callback.onError(ERROR_NETWORK, "customer service unavailable");
    }

    public void createAccount(String userName, String password, Callback callback) {
        callback.onError(ERROR_NETWORK, "customer service unavailable");
    }

    public void logout(boolean unbindToken, Callback callback) {
        callback.onSuccess();
    }
}
