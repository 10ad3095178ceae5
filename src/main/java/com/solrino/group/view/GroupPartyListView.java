/*
 * Turns the titled gallery into a vertical list of an IP's party ads, bound through a PartyAdapter
 * built with a fixed source.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.group.adapter.PartyAdapter;

/**
 * The parties (activities) of an IP, listed under a title.
 */
public class GroupPartyListView extends GroupTitleGalleryView<PartyAdapter> {

    private static final String SOURCE = "group_page";

    public GroupPartyListView(Context context) {
        super(context);
    }

    public GroupPartyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getOrientation() {
        // Called from the parent constructor before this class's fields are set; it returns a
        // constant, so the early call still gives VERTICAL.
        return RecyclerView.VERTICAL;
    }

    @Override
    protected PartyAdapter createAdapter(Context context) {
        // Also runs inside the parent constructor; SOURCE is a compile-time constant, so it is
        // already available there.
        return new PartyAdapter(SOURCE);
    }

    /**
     * Shows the IP's parties; params[0] is the IP's id.
     */
    public void setData(String title, DataInfoIpDetail ipDetail, Integer[] params) {
        titleView.setText(title);
        adapter.setData(ipDetail == null ? null : ipDetail.getAdvInfoRespList());
    }
}
