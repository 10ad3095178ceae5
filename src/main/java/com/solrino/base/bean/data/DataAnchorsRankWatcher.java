/*
 * Holds one portrait URL string, exposed through a getter; nothing here assigns it.
 */
package com.solrino.base.bean.data;

public class DataAnchorsRankWatcher implements BaseData {

    private String rankWatcherPortraitUrl;

    public String getRankWatcherPortraitUrl() {
        return rankWatcherPortraitUrl;
    }
}
