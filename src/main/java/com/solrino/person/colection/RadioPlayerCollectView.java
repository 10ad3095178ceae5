/*
 * Single-line TextView showing the radio drama episode title of a timeline item; its stored
 * request page is kept for callers and never read by the view itself.
 */
package com.solrino.person.colection;

import android.content.Context;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * The collection part of a collected radio drama episode: its title.
 */
public class RadioPlayerCollectView extends TextView {

    private String requestPage;

    public RadioPlayerCollectView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public String getRequestPage() {
        return requestPage;
    }

    public void setData(TimelineItemResp item) {
        // A missing item or episode leaves the earlier text as it was.
        if (item != null && item.getRadioDramaSetResp() != null) {
            setText(item.getRadioDramaSetResp().getSetTitle());
        }
    }
}
