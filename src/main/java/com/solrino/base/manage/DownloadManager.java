/*
 * download starts a new thread for each call. That thread runs the OkHttp request synchronously,
 * streams the body to the file in 8 KB chunks, and posts each step to the listener through a
 * main-thread Handler. Before writing, the thread blocks until the listener's onStart has run on
 * the main thread, so the listener can refuse a download by its size. Running calls are kept in a
 * map by url so cancel can stop one, and the thread removes its entry however it ends. The
 * listener's defaults chain onStart to shouldContinue, onComplete to onSuccess and onError to
 * onFailure, so either name may be overridden.
 */
package com.solrino.base.manage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file from a url to a path, telling its listener on the main thread how it goes; a
 * download can be cancelled by its url.
 */
public final class DownloadManager {

    /** Told of a download's size, progress and end. */
    public interface DownloadListener {

        /** The size is known; returning false stops the download. */
        default boolean onStart(long totalSize) {
            return shouldContinue(totalSize);
        }

        /**
         * Returns true by default, so a listener that overrides neither method always lets the
         * download go on.
         */
        default boolean shouldContinue(long totalSize) {
            return true;
        }

        default void onProgress(long doneSize, long totalSize) {
        }

        default void onComplete() {
            onSuccess();
        }

        default void onSuccess() {
        }

        default void onError(String msg) {
            onFailure(msg);
        }

        default void onFailure(String msg) {
        }
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by url, so a second download of the same url replaces the earlier entry, and cancel
     * then reaches only the newer call.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final String filePath, final DownloadListener listener) {
        final Call call = client.newCall(new Request.Builder().url(url).build());
        // Stored before the thread starts, so cancel works even before the request is sent.
        calls.put(url, call);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If cancel stopped the call, execute or the read throws IOException, and the
                    // listener gets onError instead of onComplete.
                    save(call, filePath, listener);
                    // Posted through the same Handler as the progress updates, after they were
                    // queued, so every onProgress arrives before onComplete or onError.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.getMessage());
                        }
                    });
                } finally {
                    calls.remove(url);
                }
            }
        }, "download").start();
    }

    public void cancel(String url) {
        Call call = calls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    private void save(Call call, String filePath, final DownloadListener listener) throws IOException {
        Response response = call.execute();
        ResponseBody body = response.body();
        // A non-2xx status or a missing body ends in onError with "HTTP " and the code, for
        // example "HTTP 404".
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        // contentLength is -1 when the server sends no length, and that -1 is the total that
        // onStart and onProgress receive.
        final long total = body.contentLength();
        // A one-slot array lets the main-thread task write its answer back. runOnMain waits under
        // a lock until the task is done, so the value is set and visible before it is read below.
        final boolean[] go = {true};
        runOnMain(new Runnable() {
            @Override
            public void run() {
                go[0] = listener.onStart(total);
            }
        });
        // A refusal from onStart reaches the listener as onError("cancelled").
        if (!go[0]) {
            response.close();
            throw new IOException("cancelled");
        }
        File file = new File(filePath);
        // Creates any missing parent folders; a path with no parent is opened as given.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        InputStream in = body.byteStream();
        // An existing file at the path is overwritten from the start.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Copied into a final local so each posted task reports the count at its own
                // chunk; for example, after two full chunks it reports 16384.
                final long doneSize = done;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(doneSize, total);
                    }
                });
            }
        } finally {
            // Closes the file and the response whether the copy finished or threw.
            out.close();
            response.close();
        }
    }

    private void post(Runnable task) {
        mainHandler.post(task);
    }

    /** Runs the task on the main thread and waits for it. */
    private void runOnMain(final Runnable task) throws IOException {
        // Must not be called on the main thread: the posted task could never run while that thread
        // waits below.
        final Object lock = new Object();
        final boolean[] done = {false};
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (lock) {
                        done[0] = true;
                        lock.notifyAll();
                    }
                }
            }
        });
        synchronized (lock) {
            // The loop covers spurious wakeups and the case where the task finishes before wait is
            // reached.
            while (!done[0]) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // An interrupt while waiting becomes an IOException, which download reports
                    // through onError.
                    throw new IOException(e);
                }
            }
        }
    }
}
