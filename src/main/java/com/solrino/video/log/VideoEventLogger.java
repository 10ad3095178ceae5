package com.solrino.video.log;

import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.video.analytics.BlackFeedAnalyticsBean;

/** Sends the black feed's play events to the event tracker, one record an event. */
public class VideoEventLogger {
    private static final VideoEventLogger instance = new VideoEventLogger();

    public static VideoEventLogger getInstance() {
        return instance;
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
        String result = "videoId=" + bean.getCurVideoId() + ",act=" + bean.getActType() + ",state="
                + bean.getCurState() + ",playTime=" + bean.getTotalPlayTime() + ",source=" + bean.getSourcePage()
                + ",contentType=" + bean.getContentType();
        EventTracker.getInstance().track(ReportEvent.create(name, bean.getStartTimeMs(), now, result));
    }
}
