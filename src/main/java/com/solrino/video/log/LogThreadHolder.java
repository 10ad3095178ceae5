/*
 * Lazily creates a single HandlerThread and starts it on the first getInstance call. Because the
 * method is synchronized, concurrent first calls still share one thread.
 */
package com.solrino.video.log;

import android.os.HandlerThread;

/** The one background thread on which the video event logs are gathered. */
public class LogThreadHolder {
    private static LogThreadHolder instance;

    public final HandlerThread handlerThread;

    private LogThreadHolder() {
        handlerThread = new HandlerThread("video-event-log");
        handlerThread.start();
    }

    public static synchronized LogThreadHolder getInstance() {
        if (instance == null) {
            instance = new LogThreadHolder();
        }
        return instance;
    }
}
