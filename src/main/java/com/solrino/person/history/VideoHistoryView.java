/*
 * Shows a timeline item's video title on one line. setData changes nothing when the item or its
 * video is null, so the view keeps whatever text it had.
 */
package com.solrino.person.history;

import android.content.Context;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * The history part of a video watched before: its title.
 */
public class VideoHistoryView extends TextView {

    public VideoHistoryView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public void setData(TimelineItemResp item) {
        if (item != null && item.getVideoResp() != null) {
            setText(item.getVideoResp().getTitle());
        }
    }
}
