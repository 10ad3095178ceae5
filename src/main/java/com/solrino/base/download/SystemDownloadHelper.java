/*
 * Hands downloads to Android's system DownloadManager and keeps the bookkeeping its completion
 * broadcast needs. enqueueDownload builds a request with a hidden notification, enqueues it, tells
 * the listener the start and the system id, and stores downloadId→fileId and fileId→listener.
 * UXDownloadManagerReceiver reads both maps through the getters to route the finished download
 * back to its listener. downloadMusic skips the system download when the target file already
 * exists.
 */
package com.solrino.base.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.solrino.base.AppContextHolder;
import com.solrino.base.storage.PathConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统下载器辅助类
 */
public class SystemDownloadHelper {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static SystemDownloadHelper instance;
    private Map<Long, String> idToFileId = new HashMap<Long, String>(); // downloadId 到 fileId 的映射
    private Map<String, DownloadListener> listeners = new HashMap<String, DownloadListener>(); // fileId 到监听器的映射
    private Handler handler;

    private SystemDownloadHelper() {
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // which is where delayed onComplete calls run.
        handler = new Handler();
    }

    /**
     * 根据从系统下载器下载到的downloadId，找到对应的fileId
     */
    public Map<Long, String> getIdToFileId() {
        // Returns the live map, so lookups see every entry enqueueDownload adds.
        return idToFileId;
    }

    /**
     * 根据fileId找到对应的下载监听器
     */
    public Map<String, DownloadListener> getListeners() {
        return listeners;
    }

    public static SystemDownloadHelper getInstance() {
        if (instance == null) {
            synchronized (SystemDownloadHelper.class) {
                if (instance == null) {
                    instance = new SystemDownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 下载音频文件
     */
    public void downloadMusic(final String fileId, final String url, String name, final DownloadListener listener) {
        // The target is the music directory plus name and ".mp3", e.g. name "song" gives song.mp3.
        final File musicFile = new File(PathConfig.getMusicDir(), name + ".mp3");
        // An existing file gets onComplete posted 1000 ms later instead of synchronously, and
        // nothing is added to either map.
        if (musicFile.exists()) {
            if (listener != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(fileId);
                    }
                }, 1000);
            }
        } else {
            enqueueDownload(fileId, url, musicFile, listener);
        }
    }

    /**
     * 以下载地址作为fileId，下载到指定路径
     */
    public void download(String fileId, String path, DownloadListener listener) {
        // The fileId is used both as the key and as the source URL.
        enqueueDownload(fileId, fileId, new File(path), listener);
    }

    public void removeDownload(long downloadId) {
        DownloadManager downloadManager = (DownloadManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.remove(downloadId);
    }

    /**
     * Finds a declared method named restartDownload on the DownloadManager's runtime class by
     * reflection and invokes it with a one-element id array; every method name is logged, the
     * first match wins, and if none matches or the call throws, only a log line results.
     */
    public void restart(long id) {
        DownloadManager downloadManager = (DownloadManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Class downLoadManager = downloadManager.getClass();
        try {
            Method[] methods = downLoadManager.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                Log.i("db", "declaredMethods[i].getName():" + methods[i].getName());
                if (TextUtils.equals(methods[i].getName(), "restartDownload")) {
                    methods[i].invoke(downloadManager, new long[] { id });
                    return;
                }
            }
        } catch (Exception e) {
            Log.i("db", "restartDownload:", e);
        }
    }

    private void enqueueDownload(final String fileId, final String url, File target, final DownloadListener listener) {
        // 创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 不在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setTitle("通知标题");
        request.setDescription("文件描述");
        request.setDestinationUri(Uri.fromFile(target));
        DownloadManager downloadManager = (DownloadManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        // 把当前下载的ID保存起来
        if (listener != null) {
            listener.onStart(fileId);
            listener.onDownloadId(downloadId);
        }

        idToFileId.put(downloadId, fileId);
        // A null listener is stored too, and a later download with the same fileId replaces the
        // earlier listener.
        listeners.put(fileId, listener);
    }

}
