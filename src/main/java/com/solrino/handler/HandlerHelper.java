/*
 * Wraps one Handler bound to the main looper, so every runnable and message queued through it runs
 * on the UI thread, whichever thread queues it. Messages carry only a what code and reach the
 * optional Handler.Callback. The remove methods take back what was queued, and the pairs with
 * different names do the same work.
 */
package com.solrino.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on the main thread with the short calls its users make: runnables, and messages known
 * by their what code, handed to the callback given at construction.
 */
public class HandlerHelper {

    private final Handler handler;

    /**
     * With no callback, messages sent by what code reach a Handler that does nothing with them;
     * only runnables have an effect.
     */
    public HandlerHelper() {
        this(null);
    }

    public HandlerHelper(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Despite its name this queues an empty message, not a runnable, just as sendMessageDelayed
     * does.
     */
    public boolean postDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean sendMessage(Message message) {
        return handler.sendMessage(message);
    }

    public boolean sendMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean sendMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * A null runnable clears everything pending on this handler.
     */
    public void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public void removeMessage(int what) {
        handler.removeMessages(what);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * A null token removes every pending runnable and message, as removeCallbacks(null) does.
     */
    public void removeAllMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
