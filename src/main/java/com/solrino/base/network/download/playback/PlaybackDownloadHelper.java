/*
 * Every request runs on one shared single-thread executor created on first use, so reads happen
 * one at a time in the order they were asked for, and results are posted to a main-looper Handler.
 * The parsed messages of the most recently read room are cached statically under cacheLock and
 * reused for later windows of the same room, so msgs.json is parsed once per room. The cache is
 * replaced when another room is asked for and cleared by release. release also shuts the executor
 * down; the next fetch creates a new one.
 */
package com.solrino.base.network.download.playback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataOfflineRoomInfo;
import com.solrino.base.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads a downloaded playback's messages and host info from its resource folder (see
 * DownloadPlayBackManager): room.json holds the DataOfflineRoomInfo, msgs.json the messages. The
 * files are read on a background thread and answered on the main thread.
 */
public final class PlaybackDownloadHelper {
    public static final String ROOM_FILE = "room.json";
    public static final String MESSAGES_FILE = "msgs.json";
    private static final String TAG = "PlaybackDownloadHelper";

    private static final Object cacheLock = new Object();
    /**
     * Read and replaced only inside the synchronized static methods, so it is guarded by the class
     * lock.
     */
    private static ExecutorService reader;
    /**
     * -1 together with a null list means nothing is cached.
     */
    private static long loadedRoomId = -1;
    private static List<DataLiveMsg> loadedMessages;

    public interface DownloadListener {
        /**
         * isAll: every message of the room; otherwise the messages of bizType in the asked window.
         */
        void onLiveMsgsLoaded(List<DataLiveMsg> msgs, int bizType, boolean isAll);

        void onOfflineInfoLoaded(DataOfflineRoomInfo info);
    }

    private PlaybackDownloadHelper() {
    }

    /**
     * bizType -2 loads the host info, -1 all messages; any other type loads that type's messages
     * whose relative time lies from startTime to endTime (ms).
     */
    public static synchronized void fetchOfflineMessages(final DataLiveRoomInfo roomInfo, final int bizType,
            final long startTime, final long endTime, final DownloadListener listener) {
        // A null room or listener is dropped silently; nothing is queued or posted.
        if (roomInfo == null || listener == null) {
            return;
        }
        if (reader == null) {
            reader = Executors.newSingleThreadExecutor();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        reader.execute(new Runnable() {
            @Override
            public void run() {
                final File dir = new File(DownloadPlayBackManager.getInstance().getResDirPathByRoomId(roomInfo.getRoomId()));
                if (bizType == -2) {
                    // A missing or unreadable room.json yields null, and that null is still
                    // delivered to the listener.
                    final DataOfflineRoomInfo info = read(new File(dir, ROOM_FILE), DataOfflineRoomInfo.class);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onOfflineInfoLoaded(info);
                        }
                    });
                    return;
                }
                List<DataLiveMsg> all = messages(roomInfo.getRoomId(), dir);
                // answer is a new list, so the listener never holds the cached list itself, though
                // the message objects are shared with the cache.
                final List<DataLiveMsg> answer = new ArrayList<>();
                for (DataLiveMsg msg : all) {
                    // For example, bizType 3 with startTime 1000 and endTime 5000 keeps type-3
                    // messages whose relativeTime is from 1000 to 5000 inclusive; -1 ignores both
                    // type and window.
                    if (bizType == -1 || (msg.bizType == bizType && msg.relativeTime >= startTime
                            && msg.relativeTime <= endTime)) {
                        answer.add(msg);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLiveMsgsLoaded(answer, bizType, bizType == -1);
                    }
                });
            }
        });
    }

    /**
     * Stops reading and forgets the messages read so far.
     */
    public static synchronized void release() {
        if (reader != null) {
            // shutdownNow drops requests still queued, and their listeners are never called; it
            // also interrupts the read in progress.
            reader.shutdownNow();
            reader = null;
        }
        synchronized (cacheLock) {
            loadedRoomId = -1;
            loadedMessages = null;
        }
    }

    private static List<DataLiveMsg> messages(long roomId, File dir) {
        synchronized (cacheLock) {
            // The cache is reused only for the same room id. A missing or unreadable msgs.json is
            // cached as an empty list, so it is not read again until the room changes or release
            // runs.
            if (loadedMessages == null || loadedRoomId != roomId) {
                // The anonymous TypeToken subclass captures the generic type List<DataLiveMsg> for
                // Gson, which a class literal cannot express.
                Type type = new TypeToken<List<DataLiveMsg>>() {
                }.getType();
                List<DataLiveMsg> read = read(new File(dir, MESSAGES_FILE), type);
                loadedMessages = read == null ? new ArrayList<DataLiveMsg>() : read;
                loadedRoomId = roomId;
            }
            return loadedMessages;
        }
    }

    /**
     * Returns null both for a missing file and for any read or parse error (the error is logged),
     * so callers treat both as no data.
     */
    private static <T> T read(File file, Type type) {
        if (!file.exists()) {
            return null;
        }
        Reader in = null;
        try {
            in = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return new Gson().fromJson(in, type);
        } catch (Exception e) {
            Logger.debug(TAG, "cannot read " + file + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing left to do with a reader that will not close
                }
            }
        }
    }
}
