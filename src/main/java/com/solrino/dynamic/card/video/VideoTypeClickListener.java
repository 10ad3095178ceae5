/*
 * Receives the taps on a video card. The three tap callbacks do nothing until a subclass overrides
 * the ones it needs, and every subclass must supply getSourceName. A tap on a timeline card's
 * player goes on to onPlayerClick with the item's video content, or with null when the item is
 * null.
 */
package com.solrino.dynamic.card.video;

import android.view.View;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

/**
 * Handles the taps on a video card: its anime tag, its player and the card itself.
 */
public abstract class VideoTypeClickListener {

    public void onAnimeClick(View view, DataHomeVideoContent content) {
    }

    public void onVideoClick(View view, DataHomeVideoContent content) {
    }

    public void onPlayerClick(StandardGSYVideoPlayer player, DataHomeVideoContent content) {
    }

    /**
     * A tap on the player of a timeline card; it is the tap on the card's video.
     */
    public void onTimelinePlayerClick(StandardGSYVideoPlayer player, TimelineItemResp item) {
        onPlayerClick(player, item == null ? null : item.getVideoResp());
    }

    /**
     * The page the taps are reported from.
     */
    public abstract String getSourceName();
}
