/*
 * Shows one IP category as a title row, with its icon and name, above a horizontal list of its IP
 * entries, and opens the IP and role list for that category when the title row is tapped. The
 * constructor inflates the layout, sets up the list and binds the click in that order, because
 * each step uses views found by the step before. setData then fills the views and stores the
 * category for the click handler.
 */
package com.solrino.kilanovel.view.ippage;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataIficationIpList;
import com.solrino.base.log.AppLogger;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.tabnovel.novelcategory.IpAndRoleListActivity;
import com.solrino.kilanovel.tabhome.tabnovel.novelcategory.IpInfoAdapter;

@Deprecated
public class IpPageView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "IpPageView";
    private static final int DEFAULT_ITEM_COUNT = 5;

    private View titleLayout;
    private ImageView iconView;
    private TextView nameText;
    private RecyclerView recyclerView;

    private IpInfoAdapter adapter;
    /**
     * setData sets this and onClick reads it; it is null until the first setData call, and until
     * then taps do nothing.
     */
    private DataIficationIpList ipData;

    public IpPageView(@NonNull Context context) {
        this(context, null);
    }

    public IpPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IpPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initRecyclerView(context);
        bindListeners();
    }

    private void initView(Context context) {
        // With this frame as root, the layout is attached to it, so root is this frame and the
        // lookups search its new children.
        View root = View.inflate(context, R.layout.layout_ip_page_view, this);
        titleLayout = root.findViewById(R.id.rl_ip_title);
        iconView = (ImageView) root.findViewById(R.id.iv_ip_icon);
        nameText = (TextView) root.findViewById(R.id.tv_ip_name);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    private void initRecyclerView(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        if (adapter == null) {
            adapter = new IpInfoAdapter(context);
        }
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        titleLayout.setOnClickListener(this);
    }

    /**
     * data must not be null, because its getters are called directly; the adapter is given the
     * category's IP list.
     */
    public void setData(DataIficationIpList data) {
        this.ipData = data;
        nameText.setText(data.getClassificationName());
        adapter.setItems(data.getIpInfoRespList());
        AppLogger.debug(TAG, "IpPageView title image url :" + data.getClassificationPicUrl());
        ImageLoader.display(data.getClassificationPicUrl(), iconView, R.drawable.icon_found_default);
    }

    @Override
    public void onClick(View v) {
        AppLogger.debug(TAG, "IpPageView more button onclick:" + ipData);
        if (ipData != null) {
            // Passes the stored category id and name, plus the fixed value 1, to the list screen.
            IpAndRoleListActivity.start(getContext(), ipData.getClassificationId(), ipData.getClassificationName(), 1);
        }
    }

}
