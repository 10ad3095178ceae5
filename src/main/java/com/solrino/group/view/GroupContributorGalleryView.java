/*
 * Fills the inherited horizontal titled list with an IP's coser contributors, optionally capped.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.group.adapter.ContributorAdapter;

import java.util.List;

/**
 * The top contributors (cosers) of an IP, in a row under a title.
 */
public class GroupContributorGalleryView extends GroupTitleGalleryView<ContributorAdapter> {

    public GroupContributorGalleryView(Context context) {
        super(context);
    }

    public GroupContributorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ContributorAdapter createAdapter(Context context) {
        return new ContributorAdapter(context);
    }

    /**
     * params[0], when positive, is the most contributors shown.
     */
    public void setData(String title, DataInfoIpDetail ipDetail, Integer[] params) {
        titleView.setText(title);
        List<ContributorRespSimpleInfo> list = ipDetail == null ? null : ipDetail.getCoserContributorsRespList();
        // The cap applies only when params[0] is non-null, positive and smaller than the list: 10
        // contributors with params {6} show 6, while params {0}, null or {12} show all 10.
        if (list != null && params != null && params.length > 0 && params[0] != null && params[0] > 0
                && list.size() > params[0]) {
            // subList is a view backed by the IP detail's list, not a copy.
            list = list.subList(0, params[0]);
        }
        // A null detail or a null list reaches the adapter as null.
        adapter.setData(list);
    }
}
