/*
 * Shows one category's anchor ranking as a pull-to-refresh, load-more list backed by
 * MoreAnchorRankPresenter. The tag from its arguments is split into a display category, used for
 * statistics, and a rank type, which the presenter sends with each request. Pull and load-more
 * gestures go to the presenter's refresh and loadMore. The presenter calls back through the
 * MoreAnchorListView methods to fill the list, toggle the empty view and stop the indicators.
 * Tapping a row opens that anchor's profile.
 */
package com.solrino.kilanovel.subtabanchor.moreachor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class MoreAnchorRankFragment extends BaseMVPFragment implements MoreAnchorListView, swipetoloadlayout.OnRefreshListener,
        swipetoloadlayout.OnLoadMoreListener {
    public static final String PAGE_NAME = "Android_MoreAnchorRankFragment";
    private static final String CATEGORY_TAG_KEY = "more_anchor_category_tag";
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private MoreAnchorRankAdapter adapter;
    /**
     * Display name taken from the tag before the first comma; empty until loadArguments runs.
     */
    private String category = "";
    /**
     * Part of the tag after the first comma, passed to the presenter as its category; stays empty
     * for a tag without a comma.
     */
    private String rankType = "";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    protected MoreAnchorRankPresenter newPresenter() {
        return new MoreAnchorRankPresenter();
    }

    public static MoreAnchorRankFragment newInstance(String category) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_TAG_KEY, category);
        MoreAnchorRankFragment fragment = new MoreAnchorRankFragment();
        // The tag travels in the fragment's data bundle and is read back in loadArguments.
        fragment.setData(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_anchor_rank, container, false);
        bindViews(view);
        // Arguments are read after the views exist because loadArguments posts the first refresh
        // on swipeLayout.
        loadArguments();
        return view;
    }

    private void bindViews(View view) {
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Both gestures start enabled; the presenter later turns load more on or off based on each
        // page's size.
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshEnabled(true);

        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new MoreAnchorRankAdapter(getContext(), category);
        adapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The row's hostId is parsed as a long to open that user's profile, and the click
                // is reported whether or not an item was found.
                DataAnchorsRank item = adapter.getItem(position);
                if (item != null) {
                    UserOtherProfileActivity.launch(getContext(), Long.parseLong(item.getHostId()));
                }
                StatisticsUtils.reportEvent(v.getContext(), "click_moredoukalist_doukacard", category);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadArguments() {
        if (getData() != null) {
            String category = getData().getString(CATEGORY_TAG_KEY);
            // A tag without a comma is only a display name and keeps the default rank type.
            if (category != null) {
                // the tag is "<display name>,<request category>"
                String[] strs = category.split(",");
                // For "A,b", category becomes "A" and rankType "b"; for "A", rankType stays empty.
                this.category = strs[0];
                if (strs.length > 1) {
                    this.rankType = strs[1];
                }
            }
            ((MoreAnchorRankPresenter) getPresenter()).setCategory(this.rankType);
        }
        // The first refresh is started 500 ms after the view is created by showing the refreshing
        // state, which in turn calls onRefresh.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        ((MoreAnchorRankPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((MoreAnchorRankPresenter) getPresenter()).loadMore();
    }

    @Override
    public void showList(List<DataAnchorsRank> rank) {
        if (adapter == null) {
            setupAdapter();
        }
        adapter.setData(rank);
    }

    @Override
    public void autoRefresh() {
        if (swipeLayout != null) {
            // After 200 ms the list scrolls to the top and the refreshing state is shown, which
            // starts the presenter's refresh; the activity uses this when the current tab is
            // clicked again.
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    swipeLayout.setRefreshing(true);
                }
            }, 200);
        }
    }

    @Override
    public void showEmpty() {
        // The isShown checks mean visibility is changed only when it differs, so repeated calls do
        // nothing.
        if (emptyView != null && !emptyView.isShown()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmpty() {
        if (emptyView != null && emptyView.isShown()) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopLoading() {
        if (swipeLayout == null) {
            return;
        }
        // Ends whichever indicator is active. The presenter calls this when a request ends or no
        // network is available, and the fragment calls it when the page is hidden.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(enabled);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Hiding the page stops any running indicators; becoming visible does nothing here.
        if (!visible) {
            stopLoading();
        }
    }
}
