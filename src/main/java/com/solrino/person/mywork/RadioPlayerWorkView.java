/*
 * Shows one title on one line: the radio drama's title when the item has one, else its drama set's
 * title. requestPage is only stored for callers to read back; nothing here uses it.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * The works part of a user's radio drama (or episode): its title.
 */
public class RadioPlayerWorkView extends TextView {

    private String requestPage;

    public RadioPlayerWorkView(Context context) {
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
        if (item != null && item.getRadioDramaResp() != null) {
            setText(item.getRadioDramaResp().getTitle());
        } else if (item != null && item.getRadioDramaSetResp() != null) {
            setText(item.getRadioDramaSetResp().getSetTitle());
        }
    }
}
