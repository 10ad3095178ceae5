/*
 * Carries a black feed item's events to whoever drives the feed. onBindPlayer reports which player
 * sits at which position. The other methods pass taps on the author, follow, like, share, comment
 * and feed controls, each with the item data or position the driver needs to act on it.
 */
package com.solrino.video.player;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.gsylibrarysource.video.BlackFeedVideoPlayer;

/**
 * What a black feed item hands to whoever drives the feed (its presenter): the player bound at a
 * position and the taps on the item's controls.
 */
public interface VideoPlayerController {

    void onBindPlayer(int position, BlackFeedVideoPlayer player);

    void onQuitFullscreen();

    void onAuthorClick(DataHomeVideoContent content, int position);

    void onAuthorAvatarClick(long uid, int position);

    void onFollowClick(TimelineItemResp item, int position);

    void onLikeClick(TimelineItemResp item, int position);

    void onShareClick(TimelineItemResp item);

    void onCommentClick(int position, TimelineItemResp item);

    void onCommentInputClick(int position, DataHomeVideoContent content);

    void onFeedClick(DataHomeVideoContent content, int position);
}
