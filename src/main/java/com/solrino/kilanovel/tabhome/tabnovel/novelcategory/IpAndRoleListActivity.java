/*
 * Shows a pull-to-refresh, load-more list of IpInfoResp items for one IP whose id and name arrive
 * as intent extras. onCreateExecute inflates the layout and wires the swipe layout and list. It
 * then reads the extras, sets the title and turns on the refreshing state. A refresh resets the
 * presenter and loads with ipId, while a load-more asks it again with the same id. The view
 * callbacks below replace or extend the adapter's data and clear the spinners.
 */
package com.solrino.kilanovel.tabhome.tabnovel.novelcategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.unitydata.IpInfoResp;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.library.view.TitleBar;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class IpAndRoleListActivity extends BaseMVPActivity
        implements IpAndRoleView, OnRefreshListener, OnLoadMoreListener {
    public static final String pageName = "Android_IpAndRoleListActivity";
    private static final String TAG = "IpAndRoleListActivity";
    private static final String IP_ID_KEY = "ip_id";
    private static final String IP_NAME_KEY = "ip_name";
    private static final String IP_TYPE_KEY = "ip_type";
    private TitleBar titleBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private IpAndRoleAdapter adapter;
    private long ipId;
    private String ipName;
    private View emptyView;

    /**
     * Returns whatever newPresenter builds. onRefresh and onLoadMore cast getPresenter() to
     * IpAndRolePresenter, so an override of newPresenter has to keep returning that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Puts the three values into the intent under the key constants above, which initData uses to
     * read the id and name back.
     */
    public static void start(Context context, long ipId, String ipName, int ipType) {
        Intent intent = new Intent(context, IpAndRoleListActivity.class);
        intent.putExtra(IP_ID_KEY, ipId);
        intent.putExtra(IP_NAME_KEY, ipName);
        intent.putExtra(IP_TYPE_KEY, ipType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ip_and_role_list);
        // initViews must run first, because initData sets the adapter, title and refreshing state
        // on the views it looks up.
        initViews();
        initData();
    }

    protected IpAndRolePresenter newPresenter() {
        return new IpAndRolePresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.stl_layout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        emptyView = findViewById(R.id.empty_view);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initData() {
        if (getIntent() != null) {
            // An absent id extra leaves ipId at 0. A null intent skips both reads, leaving ipId 0
            // and ipName null, which the title line below turns into an empty string.
            ipId = getIntent().getLongExtra(IP_ID_KEY, 0);
            ipName = getIntent().getStringExtra(IP_NAME_KEY);
            AppLogger.info(TAG, "ipId&ipName = " + ipId + " " + ipName);
        }

        adapter = new IpAndRoleAdapter(this);
        recyclerView.setAdapter(adapter);
        titleBar.setTiteTextView(TextUtils.isEmpty(ipName) ? "" : ipName);
        swipeLayout.setRefreshing(true);
    }

    /**
     * Calls reset on the presenter before loadRoles, while onLoadMore below calls loadRoles alone;
     * that reset is the only difference between a refresh and a load-more request.
     */
    @Override
    public void onRefresh() {
        ((IpAndRolePresenter) getPresenter()).reset();
        ((IpAndRolePresenter) getPresenter()).loadRoles(ipId);
    }

    @Override
    public void onLoadMore() {
        ((IpAndRolePresenter) getPresenter()).loadRoles(ipId);
    }

    /**
     * Replaces the whole list. A null or empty result, or no adapter yet, clears any shown rows
     * and shows the empty view. A non-empty result hides the empty view and re-enables load-more,
     * which appendIpList turns off after an empty page.
     */
    @Override
    public void showIpList(List<IpInfoResp> dataList) {
        if (adapter == null || dataList == null || dataList.size() <= 0) {
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            swipeLayout.setLoadMoreEnabled(true);
            emptyView.setVisibility(View.GONE);
            adapter.setData(dataList);
        }
    }

    @Override
    public void appendIpList(List<IpInfoResp> dataList) {
        // A null or empty page disables load-more and shows the upload_all_content toast. A later
        // refresh that returns data turns load-more back on through showIpList.
        if (adapter == null || dataList == null || dataList.size() <= 0) {
            swipeLayout.setLoadMoreEnabled(false);
            showToast(getString(R.string.upload_all_content));
        } else {
            adapter.appendData(dataList);
        }
    }

    /**
     * Clears whichever indicator is running, or both if both are, so one call ends either kind of
     * request.
     */
    @Override
    public void stopLoading() {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }
}
