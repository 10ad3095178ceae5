/*
 * Adapts DownloadTaskQueue to unnamed WorkTasks: the constructor passes the thread count as both
 * of the first two arguments with 0L as the third, and submit only forwards to addTask.
 */
package com.solrino.base.network.download.executor;

import com.solrino.base.network.download.WorkTask;
import com.solrino.base.network.download.queue.DownloadTaskQueue;

/**
 * Runs WorkTasks in order on the given number of threads.
 */
public class TaskExecutor extends DownloadTaskQueue {

    public TaskExecutor(int threads) {
        super(threads, threads, 0L);
    }

    public void submit(WorkTask task) {
        addTask(task);
    }
}
