/*
 * Receives the two taps a video card reports: one on its tag, with the video content, and one on
 * the video, with the item.
 */
package com.solrino.kilanovel.view.dynamic.video;

import android.view.View;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * Handles the taps on a video card: its tag and its player.
 */
public interface OnVideoTypeClickListener {

    void onTagClick(View view, DataHomeVideoContent content);

    void onVideoClick(View view, TimelineItemResp item);
}
