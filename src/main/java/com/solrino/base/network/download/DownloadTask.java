/*
 * Wraps background work as a Runnable with a cancel flag: run calls execute only if cancel has not
 * happened yet, and execute can poll isCancelled to stop partway through.
 */
package com.solrino.base.network.download;

/**
 * A named piece of background work for DownloadTaskQueue; execute checks isCancelled to stop
 * early.
 */
public abstract class DownloadTask implements Runnable {
    private final String name;
    /**
     * volatile, so a cancel made on another thread is seen by the thread running the task.
     */
    private volatile boolean cancelled;

    public DownloadTask(String name) {
        this.name = name;
    }

    protected abstract void execute();

    @Override
    public void run() {
        if (!cancelled) {
            execute();
        }
    }

    public String getName() {
        return name;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
