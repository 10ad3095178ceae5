/*
 * Downloads one URL with OkHttp and streams the response body into the file at desPath, replacing
 * any file already there. The caller sets a SingleDownloadListener and then invokes run, which
 * blocks the calling thread for the whole transfer. The listener hears start, per-chunk progress
 * (with a chance to abort), completion or error. The task records status, error code and message,
 * and byte counts in fields that the getters expose to other threads or to subclasses that run
 * after super.run. Tasks compare equal by tag.
 */
package com.solrino.virtualimage.download;

import android.text.TextUtils;

import com.solrino.base.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载任务
 */
public class SingleDownloadTask implements Runnable {

    /**
     * 等待下载
     */
    public static final int STATUS_WAIT_DOWNLOAD = 0x0;
    /**
     * 正在下载
     */
    public static final int STATUS_DOWNLOADING = 0x1;
    /**
     * 下载完成
     */
    public static final int STATUS_DOWNLOAD_COMPLETED = 0x2;
    /**
     * 下载出错
     */
    public static final int STATUS_DOWNLOAD_ERROR = 0x3;

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    protected String tag;
    protected String downloadUrl;    // 下载资源地址
    protected String desPath;       // 下载资源的目标保存位置
    protected int status;           // 下载任务状态
    /**
     * Each error path in run sets this to -1.
     */
    protected int errorCode;        // 当status为STATUS_DOWNLOAD_ERROR时有效,返回下载错误码
    protected String errorMsg;      // 当status为STATUS_DOWNLOAD_ERROR时有效,返回下载错误信息
    protected long totalReadedBytes; //已经下载的大小
    /**
     * Taken from the response Content-Length, which OkHttp reports as -1 when the server sends
     * none.
     */
    protected long totalBytes; //资源总大小
    private Headers headers;

    private SingleDownloadListener downloadListener;   // 下载任务监听器

    /**
     * Status starts as waiting; run moves it to downloading, completed or error.
     */
    public SingleDownloadTask(String tag, String downloadUrl, String desPath) {
        this.tag = tag;
        this.downloadUrl = downloadUrl;
        this.desPath = desPath;
        status = STATUS_WAIT_DOWNLOAD;
    }


    @Override
    public void run() {
        int readedBytes;
        long progress;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // A new client per task, with 60-second timeouts on connect, read and write.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true).build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(downloadUrl);
            // Asking for identity encoding keeps the server from compressing, so contentLength
            // matches the number of bytes written to disk.
            requestBuilder.addHeader("Accept-Encoding", "identity");
            if (headers != null) {
                requestBuilder.headers(headers);
            }
            requestBuilder.get();
            Request request = requestBuilder.build();

            Call call = client.newCall(request);

            // Synchronous call; the caller's thread waits for the response headers here.
            Response response = call.execute();
            // A non-2xx code becomes an IOException, so the catch below reports it through
            // onDownloadError with a message such as "HTTP 404".
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            totalBytes = body.contentLength();
            if (downloadListener != null)
                downloadListener.onStartDownload(SingleDownloadTask.this, totalBytes);

            File oldFile = new File(desPath);
            // The old file is removed first so a previous download's bytes are never appended to
            // or mixed with the new ones.
            if (oldFile.exists()) {
                boolean deleteResult = oldFile.delete();

                Logger.d(TAG, "oldFile exits. delete result: " + deleteResult);

            }

            File file = new File(desPath);
            file.getParentFile().mkdirs();
            file.createNewFile();
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            progress = 0;
            readedBytes = -1;
            // The loop stops at end of stream or once the byte count equals totalBytes. For
            // example, with totalBytes 5000 and full 2048-byte reads, the count goes 2048, 4096,
            // 5000 and then stops. When totalBytes is -1 the equality never holds, so only end of
            // stream ends the loop.
            while (totalReadedBytes != totalBytes && (readedBytes = in.read(buf)) != -1) {
                out.write(buf, 0, readedBytes);
                progress += readedBytes;
                // Status becomes downloading only once the first chunk arrives.
                status = STATUS_DOWNLOADING;
                totalReadedBytes = progress;
                if (downloadListener != null) {
                    //是否停止下载
                    if (downloadListener.shouldInterruptDownload(totalBytes)) {
                        errorCode = -1;
                        errorMsg = "not enough storage";
                        status = STATUS_DOWNLOAD_ERROR;
                        Logger.d(TAG, tag + "interrupt download, because there is not enough storage");
                        return;
                    }
                    downloadListener.onProgressChanged(SingleDownloadTask.this, totalReadedBytes, totalBytes);
                }
            }
            out.flush();
            status = STATUS_DOWNLOAD_COMPLETED;
            if (downloadListener != null)
                downloadListener.onDownloadCompleted(SingleDownloadTask.this, downloadUrl, desPath);
        } catch (Exception e) {
            // Catches any failure from request, response or file I/O and turns it into error
            // status plus an onDownloadError callback.
            e.printStackTrace();
            StackTraceElement ste = e.getStackTrace()[0];
            if (ste != null) {
                String methodName = ste.getMethodName();
                int lineNumber = ste.getLineNumber();
                String fileName = ste.getFileName();
                Logger.d(TAG, "download res exception methodName:" + methodName + "---lineNumber:" + lineNumber + "----fileName:" + fileName);
            }
            errorCode = -1;
            errorMsg = e.getMessage();
            status = STATUS_DOWNLOAD_ERROR;
            Logger.d(TAG, "download res exception：" + errorMsg);
            if (downloadListener != null)
                downloadListener.onDownloadError(SingleDownloadTask.this, errorCode, errorMsg);
        } finally {
            try {
                // Streams are closed whether the download succeeded or failed.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        // Drops the listener reference once a run finishes normally or via the catch.
        downloadListener = null;
    }

    public void setDownloadListener(SingleDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public SingleDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDesPath() {
        return desPath;
    }

    public void setDesPath(String desPath) {
        this.desPath = desPath;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getTotalReadedBytes() {
        return totalReadedBytes;
    }

    public void setTotalReadedBytes(long totalReadedBytes) {
        this.totalReadedBytes = totalReadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        try {
            SingleDownloadTask mObject = (SingleDownloadTask) object;
            return TextUtils.equals(mObject.tag, tag);
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "SingleDownloadTask{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", status=" + status +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", totalReadedBytes=" + totalReadedBytes +
                ", totalBytes=" + totalBytes +
                '}';
    }
}
