package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.group.adapter.GroupListAdapter;

/**
 * The groups related to an IP, in a row under a title.
 */
public class GroupGalleryView extends GroupTitleGalleryView<GroupListAdapter> {

    public GroupGalleryView(Context context) {
        super(context);
    }

    public GroupGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GroupListAdapter createAdapter(Context context) {
        return new GroupListAdapter(context);
    }

    public GroupListAdapter getGalleryAdapter(Context context) {
        return adapter;
    }

    /**
     * Shows the IP's groups; params are not used by this list.
     */
    public void setData(String title, DataInfoIpDetail ipDetail, Integer[] params) {
        titleView.setText(title);
        adapter.setData(ipDetail == null ? null : ipDetail.getTagRespList());
    }
}
