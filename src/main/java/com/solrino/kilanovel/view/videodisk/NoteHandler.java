/*
 * Runs posted messages on the main looper and forwards each one to a callback that is held only
 * weakly.
 */
package com.solrino.kilanovel.view.videodisk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hands the disc's rotate and note messages on the main thread to its callback, without keeping the view alive.
 */
public class NoteHandler extends Handler {

    public interface Callback {
        void handleMessage(Message msg);
    }

    private final WeakReference<Callback> callback;

    public NoteHandler(Callback callback) {
        super(Looper.getMainLooper());
        // The callback must be strongly held elsewhere; once it is collected, later messages are
        // silently dropped.
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
