/*
 * Callbacks for taps on a timeline card's item, comment, forward and like controls, each receiving
 * the tapped view and the card's item.
 */
package com.solrino.dynamic;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;

public interface TimelineItemListener {

    void onItemClicked(View view, TimelineItemResp item);

    void onCommentClicked(View view, TimelineItemResp item);

    void onForwardClicked(View view, TimelineItemResp item);

    void onLikeClicked(View view, TimelineItemResp item);

    /** The card's more button; nothing by default. */
    default void onMoreClick(View view, TimelineItemResp item) {
    }
}
