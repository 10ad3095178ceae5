/*
 * Shows a timeline item's novel title on one line. setData changes nothing when the item or its
 * novel is null, so the view keeps whatever text it had.
 */
package com.solrino.person.history;

import android.content.Context;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * The history part of a novel read before: its title.
 */
public class NovelHistoryView extends TextView {

    public NovelHistoryView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public void setData(TimelineItemResp item) {
        if (item != null && item.getNovelResp() != null) {
            setText(item.getNovelResp().getTitle());
        }
    }
}
