/*
 * Keeps one watched PK id, a main-thread timeout and a list of listeners, all in one shared
 * instance. registerPk sets the id and restarts the 30-second timeout. Each dispatch method acts
 * only for the watched id: it stops the wait and then notifies the listeners. If the timeout fires
 * first, it clears the id and reports onPkNoResponse, so any answer that arrives later is ignored.
 */
package com.solrino.room.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the answer to one PK or voice-connect invitation. The room hands the PK state messages
 * it receives to the dispatch methods; when no answer comes within the wait time the listeners
 * hear onPkNoResponse.
 */
public class RoomEventListener {

    /** How long an invitation waits for its answer. */
    public static final long RESPONSE_TIMEOUT_MILLIS = 30 * 1000L;

    public interface RoomStateListener {
        void onPkCancelled();

        void onPkNoResponse(long pkId);

        void onPkStarted(boolean sendReceiveG);

        void onInvitationRefused(long pkId, boolean singlePk);
    }

    private static final RoomEventListener INSTANCE = new RoomEventListener();

    private final List<RoomStateListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so the timeout and onPkNoResponse run on the main thread whatever
     * thread registerPk is called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long watchedPkId;
    private boolean voiceConnect;
    private String requestPage;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The id is copied before it is cleared, so listeners still hear which invitation went
            // unanswered.
            long pkId = watchedPkId;
            watchedPkId = 0;
            for (RoomStateListener listener : snapshot()) {
                listener.onPkNoResponse(pkId);
            }
        }
    };

    public static RoomEventListener getInstance() {
        return INSTANCE;
    }

    public void addListener(RoomStateListener listener) {
        // Null and duplicate listeners are ignored, so one listener is never told twice about the
        // same event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RoomStateListener listener) {
        listeners.remove(listener);
    }

    /** Starts waiting for the answer to the invitation pkId; a later call replaces the earlier. */
    public void registerPk(long pkId, String requestPage, boolean voiceConnect) {
        this.watchedPkId = pkId;
        this.requestPage = requestPage;
        this.voiceConnect = voiceConnect;
        // Removing the earlier timeout first keeps only one pending, counted from the newest
        // registration.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, RESPONSE_TIMEOUT_MILLIS);
    }

    public long getWatchedPkId() {
        return watchedPkId;
    }

    public boolean isVoiceConnect() {
        return voiceConnect;
    }

    public void dispatchPkStarted(long pkId, boolean sendReceiveG) {
        // Answers for another invitation, or arriving after the timeout or after an earlier
        // answer, are dropped.
        if (!isWatched(pkId)) {
            return;
        }
        stopWaiting();
        for (RoomStateListener listener : snapshot()) {
            listener.onPkStarted(sendReceiveG);
        }
    }

    public void dispatchInvitationRefused(long pkId, boolean singlePk) {
        if (!isWatched(pkId)) {
            return;
        }
        stopWaiting();
        for (RoomStateListener listener : snapshot()) {
            listener.onInvitationRefused(pkId, singlePk);
        }
    }

    public void dispatchPkCancelled(long pkId) {
        if (!isWatched(pkId)) {
            return;
        }
        stopWaiting();
        for (RoomStateListener listener : snapshot()) {
            listener.onPkCancelled();
        }
    }

    /** Stops waiting and forgets every listener, when the room closes. */
    public void clear() {
        stopWaiting();
        listeners.clear();
    }

    private boolean isWatched(long pkId) {
        // 0 means nothing is watched, so a dispatch with id 0 never matches.
        return watchedPkId != 0 && watchedPkId == pkId;
    }

    private void stopWaiting() {
        watchedPkId = 0;
        handler.removeCallbacks(timeoutRunnable);
    }

    private List<RoomStateListener> snapshot() {
        // Listeners are iterated over a copy, so one of them may add or remove listeners while
        // being notified.
        return new ArrayList<>(listeners);
    }
}
