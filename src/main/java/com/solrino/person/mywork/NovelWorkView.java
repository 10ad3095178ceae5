/*
 * Shows a timeline item's novel title on one line, leaving the old text when the item or novel is
 * null. requestPage is only stored for callers to read back; nothing in this class uses it.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * The works part of a user's novel: its title.
 */
public class NovelWorkView extends TextView {

    private String requestPage;

    public NovelWorkView(Context context) {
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
        if (item != null && item.getNovelResp() != null) {
            setText(item.getNovelResp().getTitle());
        }
    }
}
