/*
 * Keeps the item and position it was last bound with, so it can redraw itself. replaceTimeline and
 * updateFansCount both go back through bindTimeline, which records them before the base class
 * draws. The detailShowing flag answers both isDetailShowing and shouldSkipPlay, and showBuyGoods
 * clears it.
 */
package com.solrino.video;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.video.helper.VideoActionListener;
import com.solrino.video.player.PlayerCallback;

import java.util.ArrayList;
import java.util.List;

/** A black feed item that plays an episode of an anime, with the other episodes beside it. */
public class AnimeVideoHolder extends BlackFeedViewHolder {

    private PlayerCallback playerCallback;
    private final List<TimelineItemResp> animeList = new ArrayList<>();
    private TimelineItemResp item;
    private int position;
    private boolean detailShowing;

    public AnimeVideoHolder(View itemView, String pageSource, VideoActionListener cb) {
        super(itemView, pageSource, cb);
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public void bindTimeline(TimelineItemResp item, int position) {
        // Recorded before the base binding so that updateFansCount can later redraw the same item
        // at the same position.
        this.item = item;
        this.position = position;
        super.bindTimeline(item, position);
    }

    public void replaceTimeline(TimelineItemResp item, int position) {
        bindTimeline(item, position);
    }

    /** The follow button shows while the author is not followed. */
    public void updateFollowButton(boolean followed) {
        followButton.setVisibility(followed ? View.GONE : View.VISIBLE);
    }

    public void updateFansCount() {
        // Before the first bind there is no item, so nothing is redrawn.
        if (item != null) {
            bindTimeline(item, position);
        }
    }

    public void updateAnimeComments(List<TimelineItemResp> anime) {
        // Cleared first, so a null argument leaves the list empty rather than keeping the old
        // episodes.
        animeList.clear();
        if (anime != null) {
            animeList.addAll(anime);
        }
    }

    public boolean isDetailShowing() {
        return detailShowing;
    }

    /** While the episode detail covers the item, the feed does not start its video. */
    public boolean shouldSkipPlay() {
        return detailShowing;
    }

    public void stopVideo() {
        // Only pauses the player; nothing happens when the base holder has no player.
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    public void showBuyGoods() {
        detailShowing = false;
    }
}
