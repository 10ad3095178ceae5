/*
 * Anchor list tab with the same presenter contract as AllAnchorActivity, but built on
 * XRecyclerView's own pull-to-refresh and load-more. hideLoading must know whether to call
 * refreshComplete or loadMoreComplete, so onRefresh and onLoadMore record isRefreshing and
 * isLoadingMore, and hideLoading clears them. The fragment starts its own refresh 200 ms after its
 * view is created and forwards TimedFlags bus events to the adapter. It also logs a statistics
 * event each time it becomes visible to the user.
 */
package com.solrino.kilanovel.subtabanchor.findanchor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.base.bean.data.DataFindAnchor;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.model.TimedFlags;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.XRecyclerView;

public class FindAnchorFragment extends BaseMVPFragment implements
        FindAnchorView,
        swipetoloadlayout.OnRefreshListener,
        swipetoloadlayout.OnLoadMoreListener {

    public static final String TAG = "Android_FindAnchorFragment";

    private XRecyclerView recyclerView;
    private FindAnchorAdapter adapter;
    /**
     * Set when the presenter is asked for data and cleared by hideLoading; nothing prevents both
     * from being true at once.
     */
    private boolean isRefreshing, isLoadingMore;
    private View emptyView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Uses the runtime class's simple name, so a subclass reports its own name.
     */
    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    protected FindAnchorPresenter newPresenter() {
        return new FindAnchorPresenter(TAG);
    }

    public static FindAnchorFragment newInstance() {
        return new FindAnchorFragment();
    }

    /**
     * Views are bound before loadInitialData so autoRefresh finds recyclerView non-null; otherwise
     * it would skip silently.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_anchor, container, false);
        initViews(rootView);
        loadInitialData();
        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.swipe_target);
        // Load-more starts disabled; only setContentVisible turns it on again.
        recyclerView.setLoadingMoreEnabledForBugfix(false);
        // Gestures go through the fragment's own onRefresh and onLoadMore so the flags read by
        // hideLoading get set.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                FindAnchorFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                FindAnchorFragment.this.onLoadMore();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        emptyView = rootView.findViewById(R.id.empty_view);

        initAdapter();
    }

    private void loadInitialData() {
        autoRefresh();
    }


    private void initAdapter() {
        adapter = new FindAnchorAdapter(getContext(), true, TAG);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }


    /**
     * Completes only the operation whose flag is set, so a call with no pending refresh or load
     * leaves the list untouched.
     */
    @Override
    public void hideLoading() {
        if (recyclerView != null) {
            if (isRefreshing) {
                recyclerView.refreshComplete();
                isRefreshing = false;
            }
            if (isLoadingMore) {
                recyclerView.loadMoreComplete();
                isLoadingMore = false;
            }
        }
    }

    @Override
    public void setContentVisible(boolean isVisible) {
        if (recyclerView != null) {
            recyclerView.setLoadingMoreEnabledForBugfix(isVisible);
        }
    }

    /**
     * The parameter shadows the field of the same name; this only toggles whether pull-to-refresh
     * is enabled and leaves the field untouched.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(isRefreshing);
        }
    }

    @Override
    public void showLoadError() {

    }

    /**
     * Null or empty lists show the empty view and give the adapter an empty list, clearing earlier
     * rows.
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
        isLoadingMore = true;
    }

    @Override
    public void onRefresh() {
        ((FindAnchorPresenter) getPresenter()).refresh();
        isRefreshing = true;
    }

    /**
     * Checks recyclerView again inside the delayed runnable, since the view may be gone after 200
     * ms, then scrolls to the top and starts the list's refresh.
     */
    public void autoRefresh() {
        if (null != recyclerView) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != recyclerView) {
                        recyclerView.scrollToPosition(0);
                        recyclerView.refresh();
                    }
                }
            }, 200);

        }
    }

    /**
     * Hands each TimedFlags event to the adapter's onFollowChanged; adapter is created in
     * initViews, so events are expected only after the view exists.
     */
    public void onEventMainThread(TimedFlags event) {
        adapter.onFollowChanged(event);
    }

    /**
     * Returning true opts this fragment into the base class's event-bus binding, which is how
     * onEventMainThread receives TimedFlags.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Logs the statistics event on every switch to visible, not just the first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            StatisticsUtils.onEvent(getContext(), "show_discover_doukalist");
        }
    }

}
