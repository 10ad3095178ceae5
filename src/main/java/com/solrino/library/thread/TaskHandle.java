/*
 * Wraps the Future of one pool task so callers can cancel it or ask whether it ended.
 */
package com.solrino.library.thread;

import java.util.concurrent.Future;

/** A task handed to {@link BackgroundExecutor}, which can be cancelled. */
public final class TaskHandle {

    private final Future<?> future;

    TaskHandle(Future<?> future) {
        this.future = future;
    }

    /** Stops the task: it won't start if it hasn't, and is interrupted if it has. */
    public void cancel() {
        future.cancel(true);
    }

    /**
     * Also true once the task was cancelled or threw.
     */
    public boolean isDone() {
        return future.isDone();
    }
}
