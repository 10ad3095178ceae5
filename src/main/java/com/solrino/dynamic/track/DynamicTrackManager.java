/*
 * Reports feed video playback through one shared instance that holds three helpers. VideoTracker
 * sends start, complete and stop events and remembers the start position, so the end events carry
 * how far playback went. VideoReporter sends a single play event tagged with page ids.
 * ClickTracker only carries a type and a playing flag from the code that sets them to the code
 * that reads them later. Every caller gets the same instance, so this state is shared across the
 * app.
 */
package com.solrino.dynamic.track;

import com.solrino.analytics.AnalyticsManager;

import java.util.HashMap;

/**
 * Reports how the videos of the dynamic feeds are watched.
 */
public class DynamicTrackManager {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DynamicTrackManager instance = new DynamicTrackManager();

    private final VideoTracker videoTracker = new VideoTracker();
    private final VideoReporter videoReporter = new VideoReporter();
    private final ClickTracker tracker = new ClickTracker();

    public static DynamicTrackManager getInstance() {
        return instance;
    }

    public VideoTracker getVideoTracker() {
        return videoTracker;
    }

    public VideoReporter getVideoReporter() {
        return videoReporter;
    }

    public ClickTracker getTracker() {
        return tracker;
    }

    /**
     * Sends on the "default" topic with type "1" and no page ids, unlike VideoReporter.
     */
    private static void report(String eventKey, HashMap<String, String> params) {
        AnalyticsManager.getInstance().builder("default", eventKey).setType("1").setExtras(params).report();
    }

    /**
     * The playing video's start, end and stop, with the position in milliseconds.
     */
    public static class VideoTracker {
        /**
         * Set by onPlayStart and read by both end events; one value serves every video, so a
         * second start before the first ends replaces it.
         */
        private long startPosition;

        public void onPlayStart(long position, long duration) {
            startPosition = position;
            HashMap<String, String> params = new HashMap<>();
            params.put("position", String.valueOf(position));
            params.put("duration", String.valueOf(duration));
            report("feed_video_play_start", params);
        }

        public void onPlayComplete(long position) {
            report("feed_video_play_complete", watched(position));
        }

        public void onPlayStop(long position) {
            report("feed_video_play_stop", watched(position));
        }

        private HashMap<String, String> watched(long position) {
            HashMap<String, String> params = new HashMap<>();
            params.put("position", String.valueOf(position));
            // Playback since the last start, never below zero: started at 2000 and stopped at 9500
            // gives 7500, while a seek back to 1000 gives 0 rather than -1000.
            params.put("watched", String.valueOf(Math.max(0, position - startPosition)));
            return params;
        }
    }

    public static class VideoReporter {
        public void reportVideoPlay(String videoId, long position, long duration, String pageId, String sourcePageId) {
            HashMap<String, String> params = new HashMap<>();
            params.put("video", videoId);
            params.put("position", String.valueOf(position));
            params.put("duration", String.valueOf(duration));
            AnalyticsManager.getInstance().builder("default", "feed_video_play").setType("1")
                    .setCurrentPageId(pageId).setSourcePageId(sourcePageId).setExtras(params).report();
        }
    }

    /**
     * The way the video detail page was opened from a feed: its type and whether the video played.
     */
    public static class ClickTracker {
        private String type;
        private boolean playing;

        /**
         * Setters return this so a caller can chain setType(...).setPlaying(...).
         */
        public ClickTracker setType(String type) {
            this.type = type;
            return this;
        }

        public ClickTracker setPlaying(boolean playing) {
            this.playing = playing;
            return this;
        }

        public String getType() {
            return type;
        }

        public boolean isPlaying() {
            return playing;
        }
    }
}
