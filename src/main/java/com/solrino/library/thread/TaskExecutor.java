/*
 * Returns the single shared BackgroundExecutor under another class name; it can't be instantiated.
 */
package com.solrino.library.thread;

/** The background pool of {@link BackgroundExecutor} under the name some callers use. */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return BackgroundExecutor.getInstance();
    }
}
