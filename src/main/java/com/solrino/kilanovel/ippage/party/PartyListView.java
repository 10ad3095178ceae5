/*
 * Gallery of party items for an IP detail page, built on MoreTitleGalleryView. bindData shows the
 * title and the detail's party list, and stores the IP id from its first parameter. Tapping the
 * title bar then opens IpPartyListFragment for that id.
 */
package com.solrino.kilanovel.ippage.party;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.kilanovel.ippage.MoreTitleGalleryView;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

/**
 * 派对列表view
 */
public class PartyListView extends MoreTitleGalleryView<DataInfoIpDetail, IpPartyAdapter, Integer> {

    private int ipId;

    public PartyListView(Context context) {
        super(context);
    }

    public PartyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public IpPartyAdapter createAdapter(Context context) {
        // Called from the base constructor after recyclerView has been found, so the margin change
        // below can use it.
        return initViews(context);
    }

    @Override
    public void bindData(String title, DataInfoIpDetail data, Integer... params) {
        bindPartyInfo(title, data, params);
    }

    public IpPartyAdapter initViews(Context context) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // The cast requires the RecyclerView's parent in the layout to be a RelativeLayout; the
        // -12dp left margin shifts the list left.
        layoutParams.leftMargin = DensityUtils.dip2px(context, -12);
        recyclerView.setLayoutParams(layoutParams);

        if (adapter == null) {
            adapter = new IpPartyAdapter(getClass().getName());
            adapter.setDivider(true);
        }

        return adapter;
    }

    public void bindPartyInfo(String title, DataInfoIpDetail detail, Integer... params) {
        if (detail == null) {
            return;
        }

        // params must hold at least one non-null value: the first element becomes ipId.
        ipId = params[0];
        titleView.setText(title);

        List<DataAdv> data = detail.getAdvInfoRespList();
        adapter.setData(data);
        // data is set last, so a tap before any non-null detail has been bound does nothing.
        this.data = detail;
    }

    @Override
    public void onMoreClick() {
        //列表页展示全部数据
        if (data == null) {
            return;
        }
        Bundle bundle = IpPartyListFragment.buildArguments(ipId);
        ContainerActivity.startFragment(getContext(), IpPartyListFragment.class, bundle);
    }
}
