/*
 * Shows a home tab's novels in a two-column grid whose first item spans the full row, and connects
 * pull-to-refresh and paging to a presenter. createView runs initViews first, because it builds
 * the layout manager that initRecyclerView then hands to the list and whose span count sizes the
 * spacing decoration. Refresh and load-more requests go from the list's loading listener to
 * onRefresh and onLoadMore, which call the presenter and set the refreshing and loadingMore flags.
 * The presenter answers through showNovelList, setEmptyVisible and refreshFinished, and
 * refreshFinished closes whichever indicator its flag says is open. Subclasses supply the layout
 * and may override the tab type, paging, readiness and initial-load hooks.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.LazyLoadFragment;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.JumpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;

import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * Description:首页列表
 */
public abstract class BaseNovelListFragment
        extends LazyLoadFragment<BaseNovelListPresenter>
        implements HomeNovelAdapter.OnNovelClickListener,
        NovelTabView,
        swipetoloadlayout.OnRefreshListener,
        swipetoloadlayout.OnLoadMoreListener {

    public static final String TAG = "Android_HomeNovelFragment";
    public HomeNovelAdapter adapter;
    protected XRecyclerView recyclerView;
    protected View emptyView;
    /**
     * A resource id that is applied to the list only when it is above zero, so 0 means no
     * background color.
     */
    protected int backgroundColorRes;
    public GridLayoutManager layoutManager;
    protected boolean showUserInfo = true;
    protected boolean showTags = false;
    private boolean pullRefreshEnabled = true;
    /**
     * True from the moment a refresh request is sent until refreshFinished clears it; onRefresh
     * ignores new refreshes while it is set.
     */
    private boolean refreshing;
    private boolean loadingMore;

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        // Makes the root transparent so that the color initViews gave the list is what shows.
        if (backgroundColorRes > 0) {
            view.setBackgroundColor(getActivity().getResources()
                    .getColor(R.color.transparent));
        }
        initRecyclerView();
        Logger.log(getPageName(), "onCreateViewExecute");
        // Subclasses that return true from shouldSkipInitialLoad turn off the automatic first
        // load.
        boolean autoLoad = !shouldSkipInitialLoad();
        setAutoLoad(autoLoad);
        return view;
    }

    protected abstract int getLayoutId();

    /**
     * 初始化RecyclerView
     */
    protected void initRecyclerView() {
        // Forwards the list's pull and scroll-to-end events to this fragment's own handlers, so
        // those requests share the flags in onRefresh and onLoadMore.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                BaseNovelListFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                BaseNovelListFragment.this.onLoadMore();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built only once, so the spacing decoration is not added again when the
        // view is recreated.
        if (adapter == null) {
            adapter = new HomeNovelAdapter(getContext(), this, getCurrentPageId());
            adapter.setShowUserInfo(showUserInfo);
            adapter.setShowTags(showTags);
            adapter.setBackgroundColorRes(backgroundColorRes);
            adapter.setTabType(getTabType());
            recyclerView.addItemDecoration(new GridSpacingDecoration(layoutManager.getSpanCount()));
            recyclerView.setAdapter(adapter);
            adapter.setCallback(this);
            bindExposureTarget(recyclerView, adapter);
        }
    }

    /**
     * With pull refresh on, the refresh goes through the list's own pull indicator. With it off,
     * onRefresh requests the data directly, because no header is there to drive it.
     */
    @Override
    protected void loadData() {
        // Subclasses can hold back every load, whether automatic or explicit, by returning false
        // from isReadyToLoad.
        if (!isReadyToLoad()) {
            return;
        }
        if (pullRefreshEnabled) {
            autoRefresh();
        } else {
            onRefresh();
        }
    }

    protected boolean shouldSkipInitialLoad() {
        return false;
    }

    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.swipe_target);
        if (backgroundColorRes > 0) {
            recyclerView.setBackgroundColor(getActivity()
                    .getResources().getColor(backgroundColorRes));
        }
        // Uses the stored flag, so a setRefreshEnabled call made before the view exists still
        // takes effect.
        recyclerView.setPullRefreshEnabled(pullRefreshEnabled);
        layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Any exception from the grid layout pass is printed and the pass is dropped, so
                // it does not reach the caller.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //第一项占满一行
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    public String getPageName() {
        return "Android_" + getClass().getSimpleName();
    }

    @Override
    public String getLoadReportName() {
        return null;
    }

    @Override
    public void refreshFinished() {
        // Returns before the flags are cleared, so they stay set while there is no view.
        if (null == recyclerView) {
            return;
        }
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
    public void setLoadingVisible(boolean loadingMoreEnabled) {
        if (recyclerView != null) {
            // Paging shows only when the presenter allows it and the subclass has not turned it
            // off through canLoadMore.
            recyclerView.setLoadingMoreEnabledForBugfix(loadingMoreEnabled && canLoadMore());
        }
    }

    /** Whether the list may page on at all; a list that shows one page says no. */
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public void setRefreshEnabled(boolean pullRefreshEnabled) {
        // Stored so that loadData can choose between the pull indicator and a direct request.
        this.pullRefreshEnabled = pullRefreshEnabled;
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(pullRefreshEnabled);
        }
    }

    @Override
    public void showNovelList(List<DataNovelDetailWithUserInfo> novelList) {
        if (adapter != null) {
            adapter.setNovelList(novelList);
            // Passes along whether the data is the first page, for doExtraExposure.
            doExtraExposure(getPresenter().isFirstPage());
        }
    }

    @Override
    public void showOnlineUsers(DataOnlineUserListResp userListResp) {
        // do nothing
    }

    @Override
    public void setEmptyVisible(boolean emptyVisible) {
        if (emptyVisible) {
            // Depends on initViews having found emptyView.
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public NovelTabType getTabType() {
        return NovelTabType.HOT;
    }

    @Override
    public void onRefresh() {
        //Already refreshing
        if (refreshing) {
            return;
        }
        if (getPresenter() != null) {
            getPresenter().refreshData();
            // The flag is set only after a request has actually gone to the presenter, so with no
            // presenter a later attempt can still run.
            refreshing = true;
        }
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this call does not check for a running request or a null presenter.
        getPresenter().loadMoreData();
        // Cleared again by refreshFinished, which then closes the load-more indicator.
        loadingMore = true;
    }

    @Override
    public void autoRefresh() {
        if (recyclerView != null) {
            // Posted so the scroll and refresh run on the list's queue after pending work; the
            // null check is repeated because the view may be gone when the task runs.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                        recyclerView.refresh();
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(DataNovelDetailWithUserInfo novelInfo) {
        // The click is reported before either kind of navigation.
        getPresenter().reportNovelClick(novelInfo);
        // Type 2 items with a jump URL open that URL; every other item, or a type 2 item with an
        // empty URL, opens the novel detail.
        if (novelInfo.getNovelType() == 2 && !TextUtils.isEmpty(novelInfo.getActivityJumpUrl())) {
            JumpUtils.jumpTo(getContext(), novelInfo.getActivityJumpUrl());
        } else {
            getPresenter().openNovelDetail(novelInfo);
        }
    }

    /**
     * 是否允许加载数据
     */
    public boolean isReadyToLoad() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the event each time the tab becomes visible, not only the first time.
        if (isVisibleToUser) {
            StatisticsUtils.onEvent(getContext(), "show_articlepage");
        }
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
