package com.solrino.person.mywork;

import android.content.Context;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * The works part of a user's video: its title.
 */
public class VideoWorkView extends TextView {

    private String requestPage;

    public VideoWorkView(Context context) {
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
        if (item != null && item.getVideoResp() != null) {
            setText(item.getVideoResp().getTitle());
        }
    }
}
