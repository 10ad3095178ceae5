/*
 * Lists blocked users in a swipe layout whose refresh and load-more gestures drive a
 * BlackListPresenter, with this activity serving as its view. Refresh calls reload and load-more
 * calls loadPage; the presenter answers through showBlackList, hideLoading, setHasMore and
 * finishRefresh. The first load is not called directly: initViews posts setRefreshing(true), which
 * fires onRefresh. Tapping a row opens that user's profile.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBlackListBean;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.BlackListAdapter;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.OnLoadMoreListener;

/**
 * Shows the blocked-user list with pull-to-refresh and load-more. OnRefreshListener and OnLoadMoreListener
 * are the layout's listener interfaces, served by onRefresh and onLoadMore.
 */
public class BlackListActivity extends BaseMVPActivity implements AdapterView.OnItemClickListener,
        BlackListView, OnRefreshListener, OnLoadMoreListener {

    public static final String TAG = "Android_BlackListActivity";
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private BlackListAdapter adapter;
    private View emptyView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle ss) {
        setContentView(R.layout.activity_black_list);
        initViews();
    }

    protected BlackListPresenter newPresenter() {
        return new BlackListPresenter();
    }

    private void initViews() {
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        emptyView = findViewById(R.id.empty_view);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);

        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        // Posted so the refresh starts after layout. Setting refreshing triggers onRefresh, which does
        // the first load.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showBlackList(List<DataBlackListBean> list) {
        // The adapter is created on the first result and reused for every later one.
        if (adapter == null) {
            adapter = new BlackListAdapter(this);
            listView.setAdapter(adapter);
        }
        adapter.setData(list);
        // An empty result hides the list at once but shows the empty view only after 200 ms.
        if (list.size() == 0) {
            emptyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }, 200);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void hideLoading() {
        if (null == swipeLayout) {
            return;
        }
        // Either gesture may be running, and each indicator is turned off only if it is active.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // When false, the load-more gesture stays disabled until a later call turns it back on.
        swipeLayout.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        swipeLayout.setRefreshEnabled(loadingMore);
    }

    @Override
    public void finishRefresh() {
        // Before the first showBlackList there is no adapter, so this does nothing.
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        ((BlackListPresenter) getPresenter()).reload();
    }

    @Override
    public void onLoadMore() {
        ((BlackListPresenter) getPresenter()).loadPage();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past the adapter's count, or a null item, opens nothing.
        if (adapter != null && position < adapter.getCount()) {
            DataBlackListBean bean = adapter.getItem(position);
            if (bean != null) {
                // The profile is opened with the row's id.
                UserOtherProfileActivity.start(view.getContext(),bean.getId());
            }

        }
    }
}
