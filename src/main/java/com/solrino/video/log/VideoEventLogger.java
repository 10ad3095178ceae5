/*
 * Reports play events through a singleton whose one Tracker holds the bean of the video that plays
 * now. onPlayStart finishes any earlier bean before it opens a new one. Pause, seek, replay and
 * progress calls change that bean and do nothing while none is open. release logs the finish and
 * clears the bean. Every record passes through logEvent, which formats the bean's fields into one
 * string. The string is sent to EventTracker with the bean's start time and the current time.
 */
package com.solrino.video.log;

import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.video.analytics.BlackFeedAnalyticsBean;

/** Sends the black feed's play events to the event tracker, one record an event. */
public class VideoEventLogger {
    private static final VideoEventLogger instance = new VideoEventLogger();

    private final Tracker tracker = new Tracker();

    public static VideoEventLogger getInstance() {
        return instance;
    }

    /** Follows the video that plays now, from its start to its end. */
    public Tracker getTracker() {
        return tracker;
    }

    /**
     * Returns the same Tracker as getTracker, so callers of either share one current bean.
     */
    public Tracker getPlayReporter() {
        return tracker;
    }

    public class Tracker {
        /**
         * Null before the first onPlayStart and after release. Each report method checks for null,
         * so calls that arrive out of order are dropped silently.
         */
        private BlackFeedAnalyticsBean current;

        public void onPlayStart(String videoId, long duration, String ownerId, long position, boolean auto,
                String sourcePage, int recommendSource) {
            // Runs release first, so a video that was never released still logs its finish before
            // its bean is replaced.
            release();
            current = newBean(videoId, sourcePage);
            logPlayStart(current);
        }

        public void reportVideoPlay(String videoId, String ownerId, long position, String sourcePage,
                int recommendSource) {
            // Logs a fresh bean once and leaves current untouched, so it does not disturb the
            // tracked video.
            logPlayEvent(newBean(videoId, sourcePage));
        }

        public void pause() {
            if (current != null) {
                current.setCurState(BlackFeedAnalyticsBean.STATE_PAUSE);
                logPlayPause(current);
            }
        }

        public void release() {
            if (current != null) {
                current.setCurState(BlackFeedAnalyticsBean.STATE_END);
                logPlayFinish(current);
                // Clearing the bean makes a second release do nothing, so the finish is logged
                // only once per video.
                current = null;
            }
        }

        /** The progress bar is pressed (start true) or let go at pos. */
        public void reportSeek(long pos, boolean start) {
            if (current != null) {
                current.reportProgressBar(pos, start);
                // Letting go of the bar also records where the seek ended. Pressing it records
                // only the progress-bar position.
                if (!start) {
                    current.reportSeekEnd(pos);
                }
            }
        }

        /** The video starts again from its beginning. */
        public void reportReplay() {
            if (current != null) {
                // Reuses the same bean, so its start time stays that of the first play. Only the
                // time resets, and a second start record is logged.
                current.setCurTime(0L);
                current.setCurState(BlackFeedAnalyticsBean.STATE_PLAYING);
                logPlayStart(current);
            }
        }

        public void reportPlaying(long pos) {
            if (current != null) {
                current.reportResume(pos);
                current.setCurState(BlackFeedAnalyticsBean.STATE_PLAYING);
            }
        }

        public void reportPaused(long pos) {
            if (current != null) {
                current.reportPause(pos);
            }
        }

        /** Playback is stopped from counting, at pos, as when the page goes to the background. */
        public void reportPauseProgress(long pos) {
            if (current != null) {
                // true marks playback as paused at pos, and reportResumeProgress passes false for
                // the same bean call.
                current.reportPlayStateChange(true, pos);
            }
        }

        public void reportResumeProgress(long pos) {
            if (current != null) {
                current.reportPlayStateChange(false, pos);
            }
        }

        /** A tap that plays (paused false) or pauses the video at pos. */
        public void reportPlayToggle(boolean paused, long pos) {
            if (current != null) {
                current.reportPlayStateChange(paused, pos);
            }
        }

        private BlackFeedAnalyticsBean newBean(String videoId, String sourcePage) {
            BlackFeedAnalyticsBean bean = new BlackFeedAnalyticsBean();
            bean.setCurVideoId(videoId);
            bean.setSourcePage(sourcePage);
            bean.setCurState(BlackFeedAnalyticsBean.STATE_PLAYING);
            // This start time becomes the begin time of every record logged for the bean, from
            // start to finish.
            bean.setStartTimeMs(System.currentTimeMillis());
            return bean;
        }
    }

    public void logPlayStart(BlackFeedAnalyticsBean bean) {
        logEvent(bean, "video_play_start");
    }

    public void logPlayEvent(BlackFeedAnalyticsBean bean) {
        logEvent(bean, "video_play");
    }

    public void logPlayPause(BlackFeedAnalyticsBean bean) {
        logEvent(bean, "video_play_pause");
    }

    public void logPlayResume(BlackFeedAnalyticsBean bean) {
        logEvent(bean, "video_play_resume");
    }

    public void logPlayFinish(BlackFeedAnalyticsBean bean) {
        logEvent(bean, "video_play_finish");
    }

    public void logPlayStateChange(BlackFeedAnalyticsBean bean) {
        logEvent(bean, "video_play_state");
    }

    public void logEvent(BlackFeedAnalyticsBean bean, String name) {
        long now = System.currentTimeMillis();
        // Keys always appear in the order videoId, act, state, playTime, source, contentType,
        // separated by commas. A null field is written as the text "null".
        String result = "videoId=" + bean.getCurVideoId() + ",act=" + bean.getActType() + ",state="
                + bean.getCurState() + ",playTime=" + bean.getTotalPlayTime() + ",source=" + bean.getSourcePage()
                + ",contentType=" + bean.getContentType();
        // Each record spans from the bean's start to now, so a pause logged later covers a longer
        // interval.
        EventTracker.getInstance().track(ReportEvent.create(name, bean.getStartTimeMs(), now, result));
    }
}
