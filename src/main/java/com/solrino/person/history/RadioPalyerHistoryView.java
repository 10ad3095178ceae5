/*
 * Shows the set title from a timeline item's radio drama set response on one line. Only the set
 * response is read, never the drama response. With either missing, the old text stays.
 */
package com.solrino.person.history;

import android.content.Context;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * The history part of a radio drama heard before: the title of the episode.
 */
public class RadioPalyerHistoryView extends TextView {

    public RadioPalyerHistoryView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public void setData(TimelineItemResp item) {
        if (item != null && item.getRadioDramaSetResp() != null) {
            setText(item.getRadioDramaSetResp().getSetTitle());
        }
    }
}
