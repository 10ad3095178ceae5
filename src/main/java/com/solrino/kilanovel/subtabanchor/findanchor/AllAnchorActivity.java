/*
 * Full-screen list of anchors backed by FindAnchorPresenter, with a SwipeToLoadLayout wrapping a
 * RecyclerView. The presenter drives the screen through the FindAnchorView callbacks: showAnchors
 * fills the adapter or shows the empty view, and hideLoading ends the active spinner.
 * setContentVisible and setRefreshing switch load-more and pull-to-refresh on or off. Pull and
 * load-more gestures are forwarded to the presenter, and the first load begins shortly after
 * creation by scrolling to the top and putting the layout into its refreshing state.
 */
package com.solrino.kilanovel.subtabanchor.findanchor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataFindAnchor;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class AllAnchorActivity extends BaseMVPActivity implements
        FindAnchorView,
        swipetoloadlayout.OnRefreshListener,
        swipetoloadlayout.OnLoadMoreListener {

    public static final String TAG = "Android_AllAnchorActivity";

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private FindAnchorAdapter adapter;
    private View emptyView;

    /**
     * Delegates to newPresenter, so overriding that method swaps the presenter; onRefresh and
     * onLoadMore cast getPresenter back to FindAnchorPresenter and rely on this.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected FindAnchorPresenter newPresenter() {
        return new FindAnchorPresenter(TAG);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AllAnchorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_anchor);
        initViews();
        loadInitialData();
    }


    /**
     * Load-more starts disabled and only setContentVisible turns it on. The adapter is created
     * last, once the layout manager is in place.
     */
    private void initViews() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        emptyView = findViewById(R.id.empty_view);

        initAdapter();
    }

    private void loadInitialData() {
        scrollToTopAndRefresh();
    }


    private void initAdapter() {
        adapter = new FindAnchorAdapter(this, false, TAG);
        adapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected BaseView getUI() {
        return this;
    }


    /**
     * Stops whichever of the two spinners is running, so one call serves both a finished refresh
     * and a finished page load.
     */
    @Override
    public void hideLoading() {
        if (swipeToLoadLayout != null) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void setContentVisible(boolean isVisible) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(isVisible);
        }
    }

    /**
     * Despite its parameter name this switches pull-to-refresh on or off; it does not start or
     * stop the spinner.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshEnabled(isRefreshing);
        }
    }

    @Override
    public void showLoadError() {

    }

    /**
     * A null or empty list shows the empty view and hands the adapter a fresh empty list so old
     * rows disappear. emptyView is bound in initViews, which must run first.
     */
    @Override
    public void showAnchors(List<DataFindAnchor> list) {
        if (adapter == null) {
            initAdapter();
        }

        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            adapter.setData(list);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            adapter.setData(new ArrayList<>());
        }
    }

    @Override
    public void onLoadMore() {
        ((FindAnchorPresenter) getPresenter()).loadMore();
    }

    @Override
    public void onRefresh() {
        ((FindAnchorPresenter) getPresenter()).refresh();
    }

    /**
     * Waits 200 ms before scrolling to the top and entering the refreshing state; does nothing
     * when called before initViews has bound the layout.
     */
    public void scrollToTopAndRefresh() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    swipeToLoadLayout.setRefreshing(true);
                }
            }, 200);
        }
    }

}
