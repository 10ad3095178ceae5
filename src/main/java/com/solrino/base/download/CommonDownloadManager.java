/*
 * Downloads a URL to a local file over OkHttp through one shared instance. The download overloads
 * funnel into doDownload, which validates input, skips a URL already in flight, handles an
 * existing target file, records the last URL and path, and enqueues an asynchronous GET. The
 * OkHttp callback streams the body to disk and reports start, progress, success or error through
 * DownloadCallback2. runningCalls is keyed by URL: an entry is added before enqueueing and removed
 * through cancelDownload on every finishing path, so the same URL can be requested again.
 * cancelLastDownload uses the recorded pair to abort the newest request and delete its file.
 */
package com.solrino.base.download;

import android.text.TextUtils;

import com.solrino.base.log.Logger;
import com.solrino.library.utils.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用下载工具类
 */
public class CommonDownloadManager {
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static CommonDownloadManager instance;
    private final String tag = "CommonDownloadManager";

    /**
     * Presence of a URL key means a call for it is in flight, and doDownload refuses a second
     * request for that URL until the key is removed.
     */
    private Map<String, Call> runningCalls;
    private OkHttpClient client;
    /**
     * lastUrl and lastFilePath describe the most recently started download and are cleared after a
     * complete write, so cancelLastDownload never deletes a finished file.
     */
    private String lastUrl;
    private String lastFilePath;

    private CommonDownloadManager() {
        if (client == null) {
            client = new OkHttpClient();
        }
        if (runningCalls == null) {
            runningCalls = new HashMap<String, Call>();
        }
    }

    public static CommonDownloadManager getInstance() {
        if (instance == null) {
            synchronized (CommonDownloadManager.class) {
                if (instance == null) {
                    instance = new CommonDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Also serves as the cleanup step once a call ends: the key is removed first, freeing the URL,
     * and cancel is skipped if the call is already cancelled; an unknown URL is a no-op.
     */
    public void cancelDownload(String url) {
        if (!runningCalls.containsKey(url)) {
            return;
        }

        Call runningCall = runningCalls.remove(url);
        if (runningCall != null && !runningCall.isCanceled()) {
            runningCall.cancel();
        }
    }

    /**
     * Both fields are handled independently: the call is cancelled if a URL is recorded, and the
     * file at the recorded path is deleted whether or not any bytes were written.
     */
    public void cancelLastDownload() {
        if (!TextUtils.isEmpty(lastUrl)) {
            cancelDownload(lastUrl);
            lastUrl = null;
        }
        if (!TextUtils.isEmpty(lastFilePath)) {
            FileUtils.deleteFile(new File(lastFilePath));
            lastFilePath = null;
        }
    }

    /**
     * 下载文件
     */
    public void download(String url, final String destPath, DownloadCallback2 callback) {
        // With overwrite false, an existing file at destPath is reported as already downloaded
        // without a network request.
        download(url, destPath, false, callback);
    }

    /**
     * 下载文件
     */
    public void download(String url, final String destPath, boolean overwrite, DownloadCallback2 callback) {
        // No extra request headers are passed on this path.
        doDownload(url, destPath, null, overwrite, callback);
    }

    private void doDownload(final String url, final String destPath, Headers headers, boolean overwrite,
            final DownloadCallback2 callback) {
        // url 为空直接返回
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(-1, "url is empty");
            }
            Logger.log(tag, "The url is empty, just return");
            return;
        }

        // dest path 为空直接返回
        if (TextUtils.isEmpty(destPath)) {
            if (callback != null) {
                callback.onError(-1, "dest path is empty");
            }
            Logger.log(tag, "The dest path is empty, just return");
            return;
        }

        // A duplicate request returns silently, and its callback receives no call at all.
        if (runningCalls.containsKey(url)) {
            Logger.log(tag, "curent url is downloading, url:" + url);
            return;
        }

        // 删除已下载的目标文件
        if (overwrite) {
            FileUtils.deleteFile(new File(destPath));
        }
        // 文件存在直接返回
        else if (new File(destPath).exists()) {
            if (callback != null) {
                callback.onSuccess(url, destPath);
            }
            Logger.log(tag, "file is exists, download completed");
            return;
        }

        // Recorded only after every early return, so these always refer to a request that is
        // actually enqueued.
        lastFilePath = destPath;
        lastUrl = url;

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null) {
            builder.headers(headers);
        }
        builder.get();

        Call call = client.newCall(builder.build());
        // Registered before enqueue so that the cancelDownload calls inside the callback always
        // find the entry.
        runningCalls.put(url, call);

        // OkHttp runs these callbacks on its own worker threads, so every DownloadCallback2 method
        // is invoked off the caller's thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                if (callback != null) {
                    String errorMsg = "IOException";
                    if (e != null) {
                        errorMsg = e.getMessage();
                    }
                    callback.onError(-1, errorMsg);
                    Logger.log(tag, "download failure, msg:" + errorMsg);
                }

                // Frees the URL key so the same URL can be retried.
                cancelDownload(url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null || !response.isSuccessful()) {
                    if (callback != null) {
                        callback.onError(response.code(), response.message());
                        Logger.log(tag, "download failure, errorCode:" + response.code() + ", errorMsg:" + response.message());
                    }
                    // Non-2xx responses forward the HTTP code and message to onError.
                    cancelDownload(url);
                    return;
                }

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    // OkHttp reports -1 when the length is unknown, and that value is what
                    // isStorageInsufficient and onProgress receive as total.
                    long total = response.body().contentLength();

                    // When the callback reports too little space, the call is dropped without
                    // onStart, onError or onSuccess; the callback's own answer is the only signal.
                    if (callback != null && callback.isStorageInsufficient(total)) {
                        // 空间不足,需要中断下载操作 需要清理runningCalls
                        cancelDownload(url);
                        Logger.log(tag, "interrupt download, because there is not enough storage");
                        return;
                    }

                    if (callback != null) {
                        callback.onStart();
                    }

                    long currentTotal = 0;
                    File mp3 = new File(destPath);
                    // Missing parent directories are created; createNewFile has no effect if the
                    // file already exists.
                    mp3.getParentFile().mkdirs();
                    mp3.createNewFile();

                    is = response.body().byteStream();
                    fos = new FileOutputStream(mp3);

                    // Reads in 2048-byte chunks, so a 5000-byte body gives onProgress totals of
                    // 2048, 4096 and 5000.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        currentTotal += len;
                        if (callback != null) {
                            callback.onProgress(currentTotal, total);
                        }
                    }

                    fos.flush();
                    // Cleared before onSuccess so a later cancelLastDownload cannot delete this
                    // completed file.
                    lastFilePath = null;
                    lastUrl = null;

                    if (callback != null) {
                        callback.onSuccess(url, destPath);
                    }
                    cancelDownload(url);

                } catch (IOException e) {
                    e.printStackTrace();

                    Logger.log(tag, "download res exception:" + e.getMessage());
                    FileUtils.deleteFile(new File(destPath));
                    cancelDownload(url);

                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                } finally {
                    // Both streams are closed on every path; a failing close is only printed.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
