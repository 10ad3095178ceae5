/*
 * Queries MediaStore for video files on a new thread and keeps the result in a static field shared
 * by every loader. It then posts the list to the main thread for the callback. The callback field
 * is read only when the result arrives, so it may be set before or after start, and a null
 * callback drops that delivery.
 */
package com.solrino.base.cache.video;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.solrino.base.bean.data.DataLocalVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos on the device, newest first, on a background thread. The last list found is
 * kept, so a page can show it at once while the scan runs again.
 */
public class LocalVideoLoader {

    /**
     * Static, so a loader created later still sees the last scan's list. It is null until a scan
     * has finished.
     */
    private static List<DataLocalVideoInfo> cachedVideos;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadCallback loadCallback;

    public LocalVideoLoader(Context context) {
        // The application context is kept rather than the caller's, so the background thread does
        // not hold a page's context.
        this.context = context.getApplicationContext();
    }

    public List<DataLocalVideoInfo> getCachedVideos() {
        return cachedVideos;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DataLocalVideoInfo> videos = query();
                // The cache is replaced before the post, so getCachedVideos already gives the new
                // list when the callback runs.
                cachedVideos = videos;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadCallback != null) {
                            loadCallback.onVideosLoaded(videos);
                        }
                    }
                });
            }
        }, "LocalVideoLoader").start();
    }

    private List<DataLocalVideoInfo> query() {
        List<DataLocalVideoInfo> videos = new ArrayList<>();
        // The column order sets the cursor indexes read below: 0 is the path, 1 the duration and 2
        // the size.
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is no longer on disk are skipped, so the list holds only files
                // present at scan time.
                if (path != null && new File(path).exists()) {
                    videos.add(new DataLocalVideoInfo(path, cursor.getInt(1), cursor.getInt(2)));
                }
            }
        } catch (SecurityException ignored) {
            // Without the storage permission the list stays empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    public interface LoadCallback {
        void onVideosLoaded(List<DataLocalVideoInfo> videos);
    }
}
