/*
 * Defines the tracking hooks a feed card calls when the user acts on it. Every method has an empty
 * default body, so an implementation overrides only the events it reports.
 */
package com.solrino.kilanovel.view.dynamic;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * Told of what the user does on a feed card (for tracking); each call is optional.
 */
public interface ActionCallback {

    /**
     * Only this and onUserInfoClick receive the item, so an implementation that reports it with
     * later clicks has to keep it here.
     */
    default void bindData(TimelineItemResp item) {
    }

    default void onAction() {
    }

    default void onUserInfoClick(TimelineItemResp item, boolean avatar) {
    }

    default void onFollowClick() {
    }

    default void onUnfollowClick() {
    }

    default void onShareClick() {
    }

    default void onMoreClick() {
    }

    default void onLikeClick() {
    }

    default void onUnlikeClick() {
    }

    default void onCommentClick() {
    }

    default void onCardClick() {
    }

    default void onWonderfulCommentClick() {
    }

    default void onWonderfulCommentSecondaryClick() {
    }

    default void onAudioPlayClick() {
    }

    default void onPlayClick() {
    }
}
