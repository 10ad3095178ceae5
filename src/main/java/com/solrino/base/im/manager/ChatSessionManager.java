/*
 * Keeps one shared manager with its listener list, an enabled flag and an application context,
 * plus a static initialized flag that init sets and release clears.
 */
package com.solrino.base.im.manager;

import android.content.Context;

import com.solrino.base.im.listener.OnChatMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the screens that listen for chat messages while the message pages are open.
 */
public final class ChatSessionManager {

    /** Whether a message page has set the manager up. */
    public static boolean initialized;

    private static final ChatSessionManager INSTANCE = new ChatSessionManager();

    /**
     * Copy-on-write, so the list can be walked while listeners are added or cleared.
     */
    private final List<OnChatMessageListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private boolean enabled;

    private ChatSessionManager() {
    }

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps only the application context, so this long-lived object holds no activity.
        this.context = context.getApplicationContext();
        initialized = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addListener(OnChatMessageListener listener) {
        // A listener already present is not added twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Forgets the listeners and the set-up, as the message pages close. */
    public void release() {
        listeners.clear();
        enabled = false;
        initialized = false;
    }
}
