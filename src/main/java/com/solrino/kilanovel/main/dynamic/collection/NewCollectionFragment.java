/*
 * Shows the user's favorite novels in a two-column pull-to-refresh grid and serves as the
 * CollectionView for a CollectionDataPresenter. Pulling down calls the presenter's refresh and
 * reaching the bottom calls loadNovels; the presenter answers through showNovels,
 * setLoadMoreEnabled, finishLoading and showEmptyView. A refresh starts as soon as the view is
 * created, again on autoRefresh, and on every RefreshEvent from the event bus. Taps go to the
 * presenter, which reports them and opens the reader, unless the novel carries its own jump link.
 */
package com.solrino.kilanovel.main.dynamic.collection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.event.RefreshEvent;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.kilanovel.R;
import com.solrino.novel.ranklist.AutoRefreshable;
import com.solrino.kilanovel.tabhome.tabnovel.GridSpacingDecoration;
import com.solrino.kilanovel.tabhome.tabnovel.HomeNovelAdapter;
import com.solrino.kilanovel.tabhome.tabnovel.NovelTabType;
import com.solrino.kilanovel.view.pullrefresh.CircleRefreshHeaderView;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 我的收藏
 */
public class NewCollectionFragment extends BaseMVPFragment implements AutoRefreshable, CollectionView, HomeNovelAdapter.OnNovelClickListener, OnLoadMoreListener, OnRefreshListener {
    private SwipeToLoadLayout swipeLayout;

    private HomeNovelAdapter adapter;

    private RecyclerView recyclerView;
    private View emptyView;

    public static NewCollectionFragment newInstance() {
        Bundle bundle = new Bundle();
        NewCollectionFragment fragment = new NewCollectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_collection, container, false);
        initViews(view);
        // The refresh is started after initViews because it needs swipeLayout.
        startRefresh();
        return view;
    }

    private void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        CircleRefreshHeaderView refreshHeader = new CircleRefreshHeaderView(getContext());
        swipeLayout.setRefreshHeaderView(refreshHeader);

        recyclerView = view.findViewById(R.id.swipe_target);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeNovelAdapter(getContext(), this, getCurrentPageId());
        adapter.setTabType(NovelTabType.FAVORITE);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // With 2 spans an ordinary novel takes 1 cell, so two share a row, while the footer takes
        // getSpanCount() = 2 cells and sits alone.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // the "no more" footer spans the whole row
                if (viewType == R.layout.item_no_more_jump_footer) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.addItemDecoration(new GridSpacingDecoration(layoutManager.getSpanCount()));
        emptyView = view.findViewById(R.id.empty_view);
    }

    private void startRefresh() {
        // Posted so setRefreshing runs on a later pass of the UI thread, after the view returned
        // from onCreateViewExecute has been attached, rather than while it is still being created.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void showNovels(List<DataNovelDetailWithUserInfo> novels) {
        if (adapter != null) {
            // The presenter passes its own accumulated list, so the adapter always gets every page
            // loaded so far.
            adapter.setNovelList(novels);
        }
    }

    @Override
    public void onItemClick(DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo) {
        ((CollectionDataPresenter) getPresenter()).openNovelGroup(dataNovelDetailWithUserInfo);
        // The analytics report goes out first for every tap; a novel of type 2 that has a jump
        // link then opens that link instead of the reader.
        if (dataNovelDetailWithUserInfo.getNovelType() == 2 && !TextUtils.isEmpty(dataNovelDetailWithUserInfo.getActivityJumpUrl())) {
            SchemeJumpUtil.openUrl(getContext(), dataNovelDetailWithUserInfo.getActivityJumpUrl());
            return;
        }
        ((CollectionDataPresenter) getPresenter()).openNovelDetail(dataNovelDetailWithUserInfo);
    }


    /**
     * The casts to CollectionDataPresenter in this class hold because this return type forces any
     * override to supply one.
     */
    protected CollectionDataPresenter newPresenter() {
        return new CollectionDataPresenter();
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        // Switching load-more off is how the presenter stops paging after an empty or failed page.
        swipeLayout.setLoadMoreEnabled(enable);
    }

    /**
     * A pull reloads from page 1, while onLoadMore asks for the page pageIndex points to.
     */
    @Override
    public void onRefresh() {
        ((CollectionDataPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((CollectionDataPresenter) getPresenter()).loadNovels();
    }

    @Override
    public void finishLoading() {
        // The presenter's callback can arrive before the views are set up; then there is nothing
        // to stop.
        if (swipeLayout == null) {
            return;
        }

        // Both states are checked because the same callback ends a pull-to-refresh and a
        // load-more.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }

        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        // Showing the empty view also empties the adapter, so no stale novels sit behind it.
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.clearNovelList();
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void autoRefresh() {
        if (recyclerView != null) {
            // Posted so the scroll and refresh run after pending UI work; recyclerView is checked
            // again inside because it may be gone by the time the runnable runs.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                        swipeLayout.setRefreshing(true);
                    }
                }
            });
        }
    }

    @Override
    public String getCurrentPageId() {
        // Fixed page id, also handed to HomeNovelAdapter when the adapter is created.
        return "youdu_collectionlist";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        // Registers the fragment on the event bus, which is what lets onEventMainThread receive
        // RefreshEvent.
        return true;
    }

    public void reportShow() {
        AnalyticsHelper.trackEvent(
                "default",
                "youdu_collectionlist_show",
                "7",
                null,
                AnalyticsHelper.getPageId(getContext()),
                AnalyticsHelper.getSourcePageId(getContext()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports a show each time the fragment becomes visible to the user, so returning to this
        // tab counts again.
        if (isVisibleToUser) {
            reportShow();
        }
    }

    /**
     * Any RefreshEvent reloads page 1 through the same path as a pull.
     */
    public void onEventMainThread(RefreshEvent event) {
        onRefresh();
    }
}
