/*
 * A singleton that gives the feed's players one shared LogCenterApi.
 */
package com.solrino.kilanovel.app.common.analytics.log.center;

/** Holds the log center that the feed's players report to. */
public class FeedPresenter {

    private static final FeedPresenter INSTANCE = new FeedPresenter();

    /**
     * Created with the singleton and never replaced, so every caller reports through the same
     * object.
     */
    private final LogCenterApi logCenterApi = new LogCenterApi();

    public static FeedPresenter getInstance() {
        return INSTANCE;
    }

    public LogCenterApi getLogCenterApi() {
        return logCenterApi;
    }
}
