/*
 * Keeps one process-wide scheduled pool of two to four daemon threads, plus a handler on the main
 * looper, and hands work to either. Callers get the single instance through getInstance, or
 * through the TaskExecutor and ThreadPoolManager names. They then run tasks at once, at lowered
 * thread priority, or after a delay. submit and the delayed calls wrap the pool's Future in a
 * TaskHandle that cancel can stop. No call order is needed, and nothing here shuts the pool down.
 */
package com.solrino.library.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs work off the main thread on a shared pool, at once or after a delay. */
public class BackgroundExecutor {

    /**
     * Built when the class loads, so the pool and the main handler exist before the first call.
     */
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final ScheduledExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BackgroundExecutor() {
        // Shared by every thread the factory makes, so the names run background-1, background-2
        // and so on.
        final AtomicInteger count = new AtomicInteger();
        // Core count clamped to 2..4: 8 cores give 4 threads, 1 core gives 2.
        int threads = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
        pool = Executors.newScheduledThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "background-" + count.incrementAndGet());
                // Daemon threads don't keep the JVM from exiting.
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    /** Runs task on the pool; a priority above 0 runs it at background thread priority. */
    public void execute(final Runnable task, final int priority) {
        if (priority <= 0) {
            execute(task);
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                int tid = android.os.Process.myTid();
                int old = android.os.Process.getThreadPriority(tid);
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    task.run();
                } finally {
                    // Restored in finally because pool threads are reused; without it, later tasks
                    // on this thread would keep background priority, even after task throws.
                    android.os.Process.setThreadPriority(old);
                }
            }
        });
    }

    public TaskHandle submit(Runnable task) {
        return new TaskHandle(pool.submit(task));
    }

    public void cancel(TaskHandle handle) {
        if (handle != null) {
            handle.cancel();
        }
    }

    /** Runs task on the pool after delayMillis. */
    public TaskHandle executeDelayed(Runnable task, long delayMillis) {
        return new TaskHandle(pool.schedule(task, delayMillis, TimeUnit.MILLISECONDS));
    }

    public TaskHandle postDelayed(Runnable task, long delayMillis) {
        // Runs on the pool, not the main thread, exactly as executeDelayed does.
        return executeDelayed(task, delayMillis);
    }

    /** Runs task on the main thread. */
    public void post(Runnable task) {
        mainHandler.post(task);
    }
}
