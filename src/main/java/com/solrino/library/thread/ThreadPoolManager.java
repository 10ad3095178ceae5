/*
 * Returns the single shared BackgroundExecutor under another class name; it has no instances.
 */
package com.solrino.library.thread;

/** The background pool of {@link BackgroundExecutor} under the name some callers use. */
public final class ThreadPoolManager {

    private ThreadPoolManager() {
    }

    public static BackgroundExecutor getInstance() {
        return BackgroundExecutor.getInstance();
    }
}
