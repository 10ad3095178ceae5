/*
 * Wraps a Future so a page can cancel its background work without knowing which executor runs it.
 */
package com.solrino.base.utils;

import java.util.concurrent.Future;

/** Work running in the background that its page may cancel. */
public class BackgroundTask {

    private final Future<?> future;

    public BackgroundTask(Future<?> future) {
        this.future = future;
    }

    /** Stops the work; with mayInterrupt a running task is interrupted too. */
    public boolean cancel(boolean mayInterrupt) {
        // Returns false when the work had already finished or been cancelled, as the Future
        // contract says.
        return future.cancel(mayInterrupt);
    }
}
