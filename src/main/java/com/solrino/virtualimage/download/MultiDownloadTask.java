/*
 * Downloads a group of tasks without blocking the main thread: run executes each
 * SingleDownloadTask synchronously in list order and gives each a TaskListener that adds to the
 * shared counters and lists. The given listener is wrapped once, so every call to it is posted to
 * the main looper from whatever thread makes it. After each task the onTaskFinished hook runs;
 * after all of them the download totals are posted and onAllFinished runs.
 */
package com.solrino.virtualimage.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Downloads a group of files one after another and tells its listener of each and of the whole,
 * on the main thread.
 */
public class MultiDownloadTask implements Runnable {

    protected final FaceResLoadListener listener;
    private final List<SingleDownloadTask> tasks;
    private final ArrayList<SingleDownloadTask> successTasks = new ArrayList<>();
    private final ArrayList<SingleDownloadTask> failTasks = new ArrayList<>();
    private long totalBytes;
    private long finishedBytes;

    public MultiDownloadTask(FaceResLoadListener listener, SingleDownloadTask task) {
        this(listener, Collections.singletonList(task));
    }

    public MultiDownloadTask(FaceResLoadListener listener, List<? extends SingleDownloadTask> tasks) {
        // Wrapped here, so subclasses that call the protected listener also go through the main
        // thread.
        this.listener = listener == null ? null : onMainThread(listener);
        // Copied, so later changes to the caller's list do not change what run downloads; a null
        // list throws here.
        this.tasks = new ArrayList<SingleDownloadTask>(tasks);
    }

    /** The listener's calls, each posted to the main thread in the order they are made. */
    private static FaceResLoadListener onMainThread(final FaceResLoadListener listener) {
        // There is one Handler per wrapped listener, and posts from one thread run in the order
        // they were made.
        final Handler main = new Handler(Looper.getMainLooper());
        return (FaceResLoadListener) Proxy.newProxyInstance(FaceResLoadListener.class.getClassLoader(),
                new Class<?>[]{FaceResLoadListener.class}, (proxy, method, args) -> {
                    // equals, hashCode and toString run at once on the real listener. Every other
                    // call returns null, which works because each FaceResLoadListener method is
                    // void.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(listener, args);
                    }
                    main.post(() -> {
                        try {
                            // args is the caller's array and is used later on the main thread, so
                            // objects in it, such as the result lists, are read then and not when
                            // posted.
                            method.invoke(listener, args);
                        } catch (ReflectiveOperationException e) {
                            // An exception thrown by the listener arrives as
                            // InvocationTargetException, a ReflectiveOperationException, and is
                            // rethrown on the main thread.
                            throw new IllegalStateException(e);
                        }
                    });
                    return null;
                });
    }

    @Override
    public void run() {
        for (final SingleDownloadTask task : tasks) {
            // Set before run, because the task reports to this listener while it runs.
            task.setDownloadListener(new TaskListener(task));
            task.run();
            // A completed task adds its size so that later progress counts it, and a negative size
            // adds nothing.
            if (task.getStatus() == SingleDownloadTask.STATUS_DOWNLOAD_COMPLETED) {
                finishedBytes += Math.max(task.getTotalBytes(), 0);
            } else if (!failTasks.contains(task)) {
                // Stopped for want of storage: the task itself reports no error then.
                failTasks.add(task);
                if (listener != null) {
                    listener.onSingleTaskDownloadFail(task, task.getErrorMsg());
                }
            }
            // Runs for every task, whether completed or failed.
            onTaskFinished(task);
        }
        // The lists themselves are passed, not copies.
        if (listener != null) {
            listener.onTotalTaskDownloadComplete(successTasks, failTasks);
        }
        onAllFinished();
    }

    /** Called after each task has run. */
    protected void onTaskFinished(SingleDownloadTask task) {
    }

    /** Called once all the tasks have run. */
    protected void onAllFinished() {
    }

    private class TaskListener implements SingleDownloadListener {

        private final SingleDownloadTask task;

        TaskListener(SingleDownloadTask task) {
            this.task = task;
        }

        @Override
        public void onStartDownload(SingleDownloadTask task, long total) {
            // Sizes of 0 or less are left out. Example: for tasks of 100 and 300 bytes, total is
            // 100 after the first starts and 400 after the second, so reading 150 of the second
            // reports 250 of 400.
            if (total > 0) {
                totalBytes += total;
            }
        }

        @Override
        public boolean shouldInterruptDownload(long total) {
            // The free space checked is that of the destination's parent folder; an unknown size,
            // no parent or a missing folder never interrupts.
            File dir = new File(task.getDesPath()).getParentFile();
            return total > 0 && dir != null && dir.exists() && dir.getUsableSpace() < total;
        }

        @Override
        public void onProgressChanged(SingleDownloadTask task, long read, long total) {
            if (listener != null) {
                // read counts only the running task, so it is added to the finished tasks' sizes.
                listener.onTotalTaskProgressChanged(finishedBytes + read, totalBytes);
            }
        }

        @Override
        public void onDownloadCompleted(SingleDownloadTask task, String downloadUrl, String desPath) {
            // Together with onDownloadError, this fills the lists that run reports at the end.
            successTasks.add(task);
            if (listener != null) {
                listener.onSingleTaskDownloadComplete(task);
            }
        }

        @Override
        public void onDownloadError(SingleDownloadTask task, int errorCode, String errorMsg) {
            // Adding here lets run skip its own fail report, so each failure is reported only
            // once.
            failTasks.add(task);
            if (listener != null) {
                listener.onSingleTaskDownloadFail(task, errorMsg);
            }
        }
    }
}
