/*
 * Shows the star feed as a pull-to-refresh, load-more list and acts as the view for a
 * StarFeedPresenter. Pull and scroll gestures on the XRecyclerView call refresh() or loadMore().
 * These ask the presenter for data and raise a flag. The presenter answers through showFeedList,
 * checkEmptyState or finishLoading, and the flags decide which spinner to stop. A first refresh is
 * posted once the list is built, so the feed loads without a gesture.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.kilanovel.R;

import java.util.ArrayList;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

public class StarComingFragment extends BaseMVPFragment implements OnItemEventListener, StarFeedListView {

    private XRecyclerView recyclerView;
    private View emptyView;
    private StarFeedAdapter adapter;
    /**
     * Set while a pull-to-refresh request is in flight. finishLoading clears it after stopping the
     * header spinner.
     */
    private boolean refreshing;
    /**
     * Same as refreshing, but for the load-more footer. Both flags can be set at once and are
     * cleared independently.
     */
    private boolean loadingMore;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup contentView, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_star_coming, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.swipe_target);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshHeader(new ArrowRefreshHeader(getActivity()));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        adapter = new StarFeedAdapter(this, R.layout.item_star_coming_item_for_fragment, new ArrayList<DataStarFeedBean>());
        recyclerView.setAdapter(adapter);

        // Posting defers the first refresh until after the current layout pass. The null check
        // covers the view being gone by the time the runnable runs.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.refresh();
                }
            }
        });
    }

    /**
     * createPresenter returns this factory's result, and refresh/loadMore cast getPresenter() to
     * StarFeedPresenter, so an override must return that type or a subclass.
     */
    protected StarFeedPresenter newPresenter() {
        return new StarFeedPresenter();
    }

    @Override
    public void refresh() {
        ((StarFeedPresenter) getPresenter()).refresh();
        refreshing = true;
    }

    @Override
    public void loadMore() {
        ((StarFeedPresenter) getPresenter()).loadFeeds();
        loadingMore = true;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void showFeedList(ArrayList<DataStarFeedBean> list) {
        // A null list, or a call before initView built the adapter, shows the empty view instead
        // of touching the list.
        if (list != null && adapter != null) {
            adapter.updateData(list);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void checkEmptyState() {
        finishLoading();
        // Spinners are stopped first. The empty view is only ever shown here, never hidden, so it
        // is showFeedList that hides it again.
        if (adapter != null && adapter.getDataCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishLoading() {
        // If this runs before the view exists, both flags stay set, so a later call still stops
        // the right spinners.
        if (recyclerView == null) {
            return;
        }

        // Each flag stops only the indicator it started. For example, a load-more that finishes
        // while no refresh is pending leaves the header untouched.
        if (refreshing) {
            recyclerView.refreshComplete();
            refreshing = false;
        }

        if (loadingMore) {
            recyclerView.loadMoreComplete();
            loadingMore = false;
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Unlike finishLoading, this has no null check, so it must only be called after initView
        // has set recyclerView.
        recyclerView.setLoadingMoreEnabledForBugfix(enabled);
    }

    @Override
    public String getPageName() {
        return "Android_StarComingFragment";
    }
}
