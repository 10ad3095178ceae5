/*
 * Base fragment for a pull-to-refresh list screen: it inflates a fixed layout that has top, centre
 * and bottom containers, a SwipeToLoadLayout and a RecyclerView, and it ties a presenter to the
 * fragment's lifecycle. The view is built once in onCreateView, in this order: create the
 * presenter, init it with the list UI, inflate, wire the widgets, call the subclass hooks, then
 * call presenter.onUICreate. onStart, onStop, onResume, onPause and onDestroyView are forwarded to
 * the presenter. Subclasses supply onRefresh and onLoadMore, the presenter and optionally the
 * adapter, and they steer the layout through the overridable hooks and the add or set view
 * helpers.
 */
package com.solrino.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.R;
import com.solrino.library.view.TitleBar;

import swipetoloadlayout.SwipeToLoadLayout;

public abstract class BaseListMVPFragment<P extends BasePresenter, A extends BaseRecyclerAdapter>
        extends BaseFragment implements BaseListView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    /**
     * Key under which the data bundle is written in onSaveInstanceState and read back in
     * onCreateView; extras are not saved.
     */
    private static final String DATA_KEY = "keyData";
    /**
     * 根View
     */
    protected View rootView;
    /**
     * 顶部Layout
     */
    private FrameLayout topContainer;

    /**
     * 如果你不想使用这个titlebar，可以通过addTopView()替换，替换后此处为空
     */
    protected TitleBar titleBar;
    /**
     * 下拉刷新/上拉加载布局
     */
    protected SwipeToLoadLayout swipeToLoadLayout;
    /**
     * 列表
     */
    protected RecyclerView recyclerView;
    /**
     * 列表的LayoutManager
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 空界面,可以通过setEmptyView去设置自己的空界面
     */
    protected View emptyView;
    /**
     * 底部Layout
     */
    private FrameLayout bottomContainer;
    /**
     * 根View的背景色
     */
    protected int backgroundRes;

    protected FrameLayout centerContainer;
    /**
     * 自定义Bundle,会在onSaveInstanceState中保存
     */
    protected Bundle data;
    /**
     * 额外数据
     */
    protected Bundle extras;

    private P presenter;
    private A adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundle savedData = savedInstanceState.getBundle(DATA_KEY);
            if (savedData != null) {
                // A saved bundle replaces any data set through setData before the view was
                // recreated.
                data = savedData;
            }
        }
        // Built once per view; a view created after onDestroyView is rebuilt with a new presenter.
        if (rootView == null) {
            // The cast is unchecked; createPresenter delegates to newPresenter and then to
            // onCreatePresenter, which returns null, so a subclass must override one of the three
            // or the check below throws.
            presenter = (P) createPresenter();
            if (presenter == null) {
                throw new NullPointerException("createPresenter cannot return null");
            }
            // Init runs before inflation, so on first creation every view field is still null
            // while the presenter initialises.
            getPresenter().init(getActivity(), createListUI());

            onBeforeCreateView(container, savedInstanceState);
            // 获取根View
            rootView = inflater.inflate(R.layout.base_list_layout, container, false);
            // backgroundRes is read as a color resource id; 0 or a negative value leaves the
            // layout's own background.
            if (backgroundRes > 0) {
                rootView.setBackgroundColor(getActivity().getResources().getColor(backgroundRes));
            }
            // 初始化控件
            initViews();
            // 初始化完成
            onAfterCreateView(container, savedInstanceState);
            // Presenter执行数据初始化等工作
            getPresenter().onUICreate(savedInstanceState);
        }
        return rootView;
    }

    private void initViews() {

        topContainer = rootView.findViewById(R.id.fl_top_container);
        if (!isTopContainerVisible()) {
            topContainer.setVisibility(View.GONE);
        }

        titleBar = rootView.findViewById(R.id.tb_base_list_title_bar);

        centerContainer = rootView.findViewById(R.id.fl_center_container);
        swipeToLoadLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        layoutManager = createLayoutManager();
        if (layoutManager == null) {
            // The RecyclerView cannot lay out children without a manager, so a null from
            // createLayoutManager fails fast here instead of on first layout.
            throw new NullPointerException("mLayoutManger cannot null, RecyclerView must set LayoutManager when init");
        }
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // The adapter is optional; when it is null nothing is set, getAdapter returns null and
        // setLoadMoreEnabled skips the adapter.
        adapter = createAdapter();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                BaseListMVPFragment.this.onListScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BaseListMVPFragment.this.onListScrolled(recyclerView, dx, dy);
            }
        });

        // The empty view is configured from two hooks: a positive value sets the icon or text
        // resource, -1 hides that child, and 0 (the default) keeps what the layout defines.
        emptyView = rootView.findViewById(R.id.empty_view);
        ImageView emptyIcon = emptyView.findViewById(R.id.empty_icon);
        if (getEmptyIconRes() > 0) {
            // empty默认图标
            emptyIcon.setImageResource(getEmptyIconRes());
        } else if (getEmptyIconRes() == -1) {
            emptyIcon.setVisibility(View.GONE);
        }

        TextView emptyText = emptyView.findViewById(R.id.empty_tv);
        if (getEmptyTextRes() == -1) {
            emptyText.setVisibility(View.GONE);
        } else if (getEmptyTextRes() > 0) {
            emptyText.setText(getEmptyTextRes()); // empty默认文案
        }

        bottomContainer = rootView.findViewById(R.id.fl_bottom_container);

        // 默认开启
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The refresh is posted on the layout itself and runs 200 ms later; calling finishLoading
        // before then does not cancel it.
        if (shouldRefreshOnCreate()) {
            // 延迟200ms,第一次进去的时候显示Loading,优化体验效果
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }, 200);
        }
        // Starts with load-more off, so finishLoading does not call onLoadMoreComplete on a fresh
        // view.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onUIStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onUIStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onUIResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onUIPause();
    }

    @Override
    public void onDestroyView() {
        // The view is detached from its parent so the same instance could be added again, and
        // rootView is nulled so the next onCreateView rebuilds everything, including a new
        // presenter.
        super.onDestroyView();
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Called even when rootView is already null, so it relies on the presenter set in
        // onCreateView.
        getPresenter().onUIDestory();
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only data is persisted; after process death extras come back null unless a caller sets
        // them again.
        if (data != null) {
            outState.putBundle(DATA_KEY, data);
        }

        if (getPresenter() != null) {
            getPresenter().onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Must be inited in createPresenter.
     *
     * @return presenter
     */
    protected final P getPresenter() {
        return presenter;
    }

    /**
     * Must be inited in createAdapter.
     */
    protected final A getAdapter() {
        return adapter;
    }

    protected String getDefaultPageName() {
        // For a class named OrderListFragment this returns "Android_OrderListFragment".
        return "Android_" + this.getClass().getSimpleName();
    }

    /** 列表根视图顶部bar */
    protected void addTopView(View topView) {
        addTopView(topView, null);
    }

    /**
     * Replaces everything in the top container, including the default title bar, which is why
     * titleBar is set to null; callers must check titleBar before using it. The divider under the
     * bar is hidden as well. A null view, or a call before the views exist, does nothing.
     */
    protected void addTopView(View topView, FrameLayout.LayoutParams lp) {
        if (topView != null && topContainer != null) {
            topContainer.removeAllViews();
            titleBar = null;
            rootView.findViewById(R.id.dilive_line).setVisibility(View.GONE);
            if (lp != null) {
                topContainer.addView(topView, lp);
            } else {
                topContainer.addView(topView);
            }
        }
    }

    /**
     * 设置刷新视图
     */
    protected void setRefreshHeaderView(swipetoloadlayout.SwipeTrigger refreshHeader) {
        if (swipeToLoadLayout != null) {
            // The trigger is cast to View, so it must be a View subclass or this throws
            // ClassCastException.
            swipeToLoadLayout.setRefreshHeaderView((View) refreshHeader);
        }
    }

    /**
     * 设置加载更多视图
     */
    protected void setLoadMoreFooterView(swipetoloadlayout.SwipeTrigger loadMoreFooter) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreFooterView((View) loadMoreFooter);
        }
    }

    /** 在列表下显示指定内容 */
    protected void addCenterView(View newView) {
        addCenterView(newView, -1);
    }

    protected void addCenterView(View newView, int index) {
        addCenterView(newView, index, null);
    }

    /**
     * Must be called after onCreateView, because centerContainer is null before then. Index -1
     * appends at the end; in a FrameLayout a later child is drawn on top, so the index decides
     * whether the view covers the list. A null view is ignored.
     */
    protected void addCenterView(View newView, int index, FrameLayout.LayoutParams params) {
        if (newView == null) {
            return;
        }
        if (params == null) {
            centerContainer.addView(newView, index);
        } else {
            centerContainer.addView(newView, index, params);
        }
    }

    /** 列表没有数据时显示emptyview */
    protected void setEmptyView(View newView) {
        setEmptyView(newView, null);
    }

    protected void setEmptyView(View newView, FrameLayout.LayoutParams params) {
        // Removes whichever empty view is current, the layout's own one first time. Passing null
        // leaves no empty view, after which setEmptyVisible does nothing.
        centerContainer.removeView(emptyView);

        if (newView != null) {
            if (params == null) {
                centerContainer.addView(newView);
            } else {
                centerContainer.addView(newView, params);
            }
        }
        emptyView = newView;
    }

    /** 列表根视图底部 */
    protected void addBottomView(View bottomView) {
        addBottomView(bottomView, null);
    }

    protected void addBottomView(View bottomView, FrameLayout.LayoutParams lp) {
        if (bottomView != null && bottomContainer != null) {
            bottomContainer.removeAllViews();
            if (lp != null) {
                bottomContainer.addView(bottomView, lp);
            } else {
                bottomContainer.addView(bottomView);
            }
        }
    }

    /** 设置显示或隐藏空界面 */
    @Override
    public void setEmptyVisible(boolean visible) {
        if (emptyView == null) {
            return;
        }
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void startRefreshing() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new WrapLinearLayoutManager(getContext());
    }

    /** 结束加载和刷新 */
    @Override
    public void finishLoading() {
        // Safe to call before the view exists; it then returns without calling either completion
        // hook.
        if (swipeToLoadLayout == null) {
            return;
        }
        // Refresh is also reset when refreshing is disabled, so in that state onRefreshComplete
        // fires on every call even if no refresh was running.
        if (swipeToLoadLayout.isRefreshing() || !swipeToLoadLayout.isRefreshEnabled()) {
            swipeToLoadLayout.setRefreshing(false);
            onRefreshComplete();
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
            onLoadMoreComplete();
        }
    }

    /** 是否开启加载更多 */
    @Override
    public void setLoadMoreEnabled(boolean enable) {
        // The same flag goes to the adapter, so turning load-more on also turns on its no-more
        // handling, and the reverse.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(enable);
        }
        if (adapter != null) {
            adapter.setNoMoreEnabled(enable);
        }
    }

    /** 是否开启刷新 */
    @Override
    public void setRefreshEnabled(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshEnabled(enable);
        }
    }

    protected void onBeforeCreateView(ViewGroup container, Bundle savedInstanceState) {

    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * Runs initData before initView; an override that does not call super skips both.
     */
    protected void onAfterCreateView(ViewGroup container, Bundle savedInstanceState) {
        initData(container, savedInstanceState);
        initView(container, savedInstanceState);
    }

    /** Reads the screen's arguments, once the views exist. */
    protected void initData(ViewGroup container, Bundle savedInstanceState) {
    }

    /** Sets up the title bar and the list's callbacks, after initData. */
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
    }

    /** Puts the given header in the refresh layout. */
    protected void initRefreshLayout(swipetoloadlayout.SwipeTrigger refreshLayout) {
        setRefreshHeaderView(refreshLayout);
    }

    /** 刷新结束后回调 */
    protected void onRefreshComplete() {

    }

    /** 加载更多结束后回调 */
    protected void onLoadMoreComplete() {

    }

    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    protected void onListScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * 0 keeps the layout's default icon, -1 hides it, and a positive value is used as a drawable
     * resource id.
     */
    protected int getEmptyIconRes() {
        return 0;
    }

    /**
     * Same rule as getEmptyIconRes, applied to a string resource id for the empty text.
     */
    protected int getEmptyTextRes() {
        return 0;
    }

    /** 是否在onCreateView时候自动刷新一次 */
    protected boolean shouldRefreshOnCreate() {
        return true;
    }

    /** 当前TopContainer内容是否可见 */
    protected boolean isTopContainerVisible() {
        return true;
    }

    /**
     * 你可以在该方法中做你的初始化(Presenter)，并返回Presenter
     */
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /** Other names screens give the makers of the presenter, the adapter and the list view. */
    protected BasePresenter newPresenter() {
        return onCreatePresenter();
    }

    protected BasePresenter onCreatePresenter() {
        return null;
    }

    /**
     * Same chain for the adapter; unlike the presenter, a null result is allowed.
     */
    protected A createAdapter() {
        return newAdapter();
    }

    protected A newAdapter() {
        return onCreateAdapter();
    }

    protected A onCreateAdapter() {
        return null;
    }

    /**
     * Chain for the view handed to presenter.init; by default it is this fragment.
     */
    protected BaseListView createListUI() {
        return getUiView();
    }

    protected BaseListView getUiView() {
        return getListUI();
    }

    protected BaseListView getListUI() {
        return this;
    }
}
