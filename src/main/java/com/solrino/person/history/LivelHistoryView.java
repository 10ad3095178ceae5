/*
 * Shows a timeline item's live room title on one line. setData changes nothing when the item or
 * its room is null, so the view keeps whatever text it had.
 */
package com.solrino.person.history;

import android.content.Context;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * The history part of a live room visited before: its title.
 */
public class LivelHistoryView extends TextView {

    public LivelHistoryView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public void setData(TimelineItemResp item) {
        if (item != null && item.getRoomResp() != null) {
            setText(item.getRoomResp().getTitle());
        }
    }
}
