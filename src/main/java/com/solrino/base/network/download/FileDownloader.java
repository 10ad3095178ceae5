package com.solrino.base.network.download;

import com.solrino.base.network.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on background threads. The file appears under its name only when
 * complete; a cancelled download tells nothing more.
 */
public class FileDownloader {
    private static final FileDownloader instance = new FileDownloader();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    /** The callback under the name the people card pages use. */
    public abstract static class DownloadCallback
            extends com.solrino.base.network.download.callback.DownloadCallback {
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    public void download(final String url, final String filePath,
            final com.solrino.base.network.download.callback.DownloadCallback callback) {
        final Call call = NetworkManager.getClient().newCall(new Request.Builder().url(url).build());
        // The call is registered before it is queued, so cancel also works while it waits for a
        // thread. The map holds one call per URL: a second download of the same URL replaces the
        // entry, and whichever finishes first removes it.
        calls.put(url, call);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(call, new File(filePath), callback);
                } catch (IOException e) {
                    // OkHttp fails a cancelled call with an IOException; checking isCanceled keeps
                    // that failure away from the callback.
                    if (!call.isCanceled()) {
                        callback.onError(e.getMessage());
                    }
                } finally {
                    // Runs on success, error and cancellation alike, so no finished call stays in
                    // the map.
                    calls.remove(url);
                }
            }
        });
    }

    public void cancel(String url) {
        // If the task has not started yet, fetch still runs, but executing an already-cancelled
        // call throws, and the check above keeps it silent.
        Call call = calls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    private void fetch(Call call, File file, com.solrino.base.network.download.callback.DownloadCallback callback)
            throws IOException {
        Response response = call.execute();
        try {
            if (!response.isSuccessful()) {
                // A non-2xx answer reports its code, for example "HTTP 404", and writes no file;
                // the outer finally still closes the response.
                callback.onError("HTTP " + response.code());
                return;
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length, and that value is passed
            // unchanged to onStart and onProgress.
            long total = body.contentLength();
            // Returning false ends the download quietly, without onError.
            if (!callback.onStart(total)) {
                return;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // If the folder cannot be created, opening the FileOutputStream below throws, and
                // the error reaches onError.
                parent.mkdirs();
            }
            // Writing to a separate .part file means the target name only ever holds a complete
            // download.
            File part = new File(file.getPath() + ".part");
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part);
            long done = 0;
            try {
                byte[] buffer = new byte[16 * 1024];
                // lastTime starts at 0, so the first chunk always reports. After that, chunks at
                // 0, 40, 90 and 130 ms report only at 0 and 130.
                long lastTime = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 100) {
                        callback.onProgress(done, total);
                        lastTime = now;
                    }
                }
            } finally {
                // The output is closed before the rename. The input stream is released by
                // response.close in the outer finally.
                out.close();
            }
            if (file.exists()) {
                // The old target is removed first because File.renameTo may fail when the
                // destination already exists.
                file.delete();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            // This final report always carries the full byte count, even when the last chunk fell
            // inside a 100 ms window.
            callback.onProgress(done, total);
            callback.onCompleted();
        } finally {
            response.close();
        }
    }
}
