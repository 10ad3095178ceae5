/*
 * Hands download tasks to a thread pool with an unbounded first-in-first-out queue, and keeps a
 * list of the tasks not yet finished so clear can cancel them. addTask records a task before
 * queuing it, and the wrapper drops it from the list when run returns or throws.
 */
package com.solrino.base.network.download.queue;

import com.solrino.base.network.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a pool of at most maxThreads threads, in the order added; idle threads above
 * coreThreads end after keepAliveMillis. clear cancels every task not yet finished.
 */
public class DownloadTaskQueue {
    private final ThreadPoolExecutor executor;
    /**
     * Tasks queued or running; every access locks the list itself, since pool threads remove from
     * it while callers add and clear.
     */
    private final List<DownloadTask> tasks = new ArrayList<>();

    public DownloadTaskQueue(int coreThreads, int maxThreads, long keepAliveMillis) {
        // An unbounded queue never starts threads beyond the core ones, so the core is the maximum
        // and idle core threads are allowed to end.
        executor = new ThreadPoolExecutor(maxThreads, maxThreads, keepAliveMillis, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Timeout is on only when there is a band of threads to shrink and a positive wait;
        // allowCoreThreadTimeOut(true) throws on a zero keep-alive.
        executor.allowCoreThreadTimeOut(coreThreads < maxThreads && keepAliveMillis > 0);
    }

    public void addTask(final DownloadTask task) {
        synchronized (tasks) {
            tasks.add(task);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (tasks) {
                        // In finally so a task whose run throws still leaves the list.
                        tasks.remove(task);
                    }
                }
            }
        });
    }

    public void clear() {
        synchronized (tasks) {
            for (DownloadTask task : tasks) {
                task.cancel();
            }
            tasks.clear();
        }
    }
}
