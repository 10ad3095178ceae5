/*
 * Registers two media-store observers, one for internal and one for external images, and a shared
 * main-thread Handler runs their callbacks. Each change notice triggers a query for the newest
 * image. That image is reported only when its path is non-empty, it was added within ten seconds
 * of now, its path contains a screenshot keyword, and it differs from the last reported path.
 * Calls to start and stop must be paired: start does nothing while observers exist, and stop
 * unregisters them and clears the fields so that start works again.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solrino.base.log.Logger;

import java.util.Locale;

/**
 * Watches the media store while a page is shown and tells its listener when the user takes a
 * screenshot, with the path of the new image.
 */
public class CountDownHelper {

    private static final String TAG = "CountDownHelper";

    /** A new image counts as a screenshot only when it was added this many seconds ago or less. */
    private static final long MAX_AGE_SECONDS = 10;

    /**
     * Checked against the lower-cased path with contains, so both a "Screenshots" folder and a
     * file name like "Screenshot_1.png" match; several spellings and languages are covered.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screencap", "截屏", "截图"};

    /**
     * Only the file path and the time the image was added, in seconds, are read from each row.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED};

    /** Told of each screenshot taken while watching. */
    public interface ScreenShotListener {
        void onShot(String path);
    }

    private final Context context;
    /**
     * Bound to the main looper, so observer callbacks, the query and the listener call all run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private ScreenShotListener listener;
    /**
     * Change notices often come several times for one new image; remembering the last reported
     * path keeps the listener from hearing the same screenshot twice.
     */
    private String lastPath;

    protected CountDownHelper(Context context) {
        // Holds the application context, so a helper left registered keeps no Activity alive.
        this.context = context.getApplicationContext();
    }

    public static CountDownHelper create(Context context) {
        return new CountDownHelper(context);
    }

    public static CountDownHelper getInstance(Context context) {
        // Builds a new helper on every call, just like create; the caller must keep the helper it
        // started in order to stop it.
        return create(context);
    }

    public void setListener(ScreenShotListener listener) {
        // May be set before or after start; with no listener, screenshots still update lastPath
        // but nobody is told.
        this.listener = listener;
    }

    /** Starts watching; a second call while watching does nothing. */
    public void start() {
        // A non-null externalObserver means the helper is watching; start and stop always set and
        // clear both observers together.
        if (externalObserver != null) {
            return;
        }
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
        } catch (Exception e) {
            // A registration failure is only logged, and start then returns normally.
            Logger.log(TAG, "start " + e.getMessage());
        }
    }

    public void stop() {
        if (externalObserver == null) {
            return;
        }
        try {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            context.getContentResolver().unregisterContentObserver(externalObserver);
        } catch (Exception e) {
            Logger.log(TAG, "stop " + e.getMessage());
        }
        // The fields are cleared even when unregistering threw, so a later start registers fresh
        // observers.
        internalObserver = null;
        externalObserver = null;
    }

    public void startListen() {
        start();
    }

    public void stopListen() {
        stop();
    }

    public void startListening() {
        start();
    }

    public void stopListening() {
        stop();
    }

    private void onMediaChanged(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED in descending order puts the newest image first; only that
            // first row is examined.
            cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // An empty table or a failed query leaves nothing to report.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            // lastPath is updated before the listener runs, so a listener that causes another
            // change notice can't receive the same path again.
            if (isScreenshot(path, dateAdded) && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "query " + e.getMessage());
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released on the early return and when an
                // exception is thrown.
                cursor.close();
            }
        }
    }

    private static boolean isScreenshot(String path, long dateAddedSeconds) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Both values are in seconds, and the absolute difference also rejects images dated more
        // than 10 s in the future. For example, with now at 1000, an image added at 995 gives 5
        // and passes, while one added at 985 gives 15 and is rejected.
        if (Math.abs(System.currentTimeMillis() / 1000 - dateAddedSeconds) > MAX_AGE_SECONDS) {
            return false;
        }
        // Locale.ROOT keeps lower-casing independent of the device language, such as Turkish
        // dotted and dotless I.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One observer per content uri, so each change queries the table whose observer fired.
     */
    private class MediaObserver extends ContentObserver {

        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Runs on the handler's main thread; the uri stored at construction decides which
            // table is queried.
            onMediaChanged(contentUri);
        }
    }
}
