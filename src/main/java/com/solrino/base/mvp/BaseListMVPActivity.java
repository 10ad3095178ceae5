package com.solrino.base.mvp;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.R;
import com.solrino.library.view.TitleBar;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * Activity showing one refreshable list (base_list_layout): the presenter, the view and the
 * adapter come from the subclass, pull-to-refresh and load-more come back to it.
 */
public abstract class BaseListMVPActivity<P extends BasePresenter, A extends BaseRecyclerAdapter>
        extends BaseActivity implements BaseListView, OnRefreshListener, OnLoadMoreListener {

    protected TitleBar titleBar;
    protected SwipeToLoadLayout swipeToLoadLayout;
    /** The same layout as swipeToLoadLayout, under the name some screens use. */
    protected SwipeToLoadLayout swipeLayout;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected View emptyView;
    private FrameLayout topContainer;
    private FrameLayout bottomContainer;
    private P presenter;
    private A adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) createPresenter();
        if (presenter == null) {
            throw new NullPointerException("createPresenter cannot return null");
        }
        presenter.init(this, createView());
        setContentView(R.layout.base_list_layout);
        initView();
        onViewCreated();
        presenter.onUICreate(savedInstanceState);
    }

    /** Finds the views and sets up the list; subclasses that override it call super first. */
    protected void initView() {
        topContainer = findViewById(R.id.fl_top_container);
        bottomContainer = findViewById(R.id.fl_bottom_container);
        titleBar = findViewById(R.id.tb_base_list_title_bar);
        swipeToLoadLayout = findViewById(R.id.swipe_to_load_layout);
        swipeLayout = swipeToLoadLayout;
        recyclerView = findViewById(R.id.swipe_target);
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                BaseListMVPActivity.this.onScrolled(view, dx, dy);
            }
        });
        emptyView = findViewById(R.id.empty_view);
        if (getEmptyTextRes() > 0) {
            ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(getEmptyTextRes());
        }
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        if (shouldRefreshOnCreate()) {
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }, 200);
        }
    }

    /** Called once the views are set up, before the presenter's onUICreate. */
    protected void onViewCreated() {
    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new WrapLinearLayoutManager(this);
    }

    /** A string id for the empty view, or 0 to keep the layout's text. */
    protected int getEmptyTextRes() {
        return 0;
    }

    protected boolean shouldRefreshOnCreate() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onUIStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onUIResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onUIPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onUIStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onUIDestory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    protected P getPresenter() {
        return presenter;
    }

    protected A getAdapter() {
        return adapter;
    }

    /** The same as getAdapter, under the name some screens use. */
    protected A getListAdapter() {
        return adapter;
    }

    /** The same as getPresenter, under the name some screens use. */
    protected P getListPresenter() {
        return presenter;
    }

    /** The same as setRefreshEnabled, under the name some screens use. */
    public void setRefreshEnable(boolean enable) {
        setRefreshEnabled(enable);
    }

    /** The same as setLoadMoreEnabled, under the name some screens use. */
    public void setLoadMoreEnable(boolean enable) {
        setLoadMoreEnabled(enable);
    }

    /** The extras this activity was started with. */
    protected Bundle getDataBundle() {
        return getIntent() == null ? null : getIntent().getExtras();
    }

    /** The same as getDataBundle, under the name some screens use. */
    protected Bundle getBundleExtras() {
        return getDataBundle();
    }

    /** The same as addTopView, under the name some screens use. */
    protected void addHeaderView(View view) {
        addTopView(view);
    }

    /** The same as addBottomView, under the name some screens use. */
    protected void addFooterView(View view, FrameLayout.LayoutParams params) {
        addBottomView(view, params);
    }

    /** The same as finishLoading, under the name some screens use. */
    public void finishRefresh() {
        finishLoading();
    }

    protected void addTopView(View view) {
        if (view != null && topContainer != null) {
            topContainer.removeAllViews();
            titleBar = null;
            topContainer.addView(view);
        }
    }

    protected void addBottomView(View view) {
        if (view != null && bottomContainer != null) {
            bottomContainer.removeAllViews();
            bottomContainer.addView(view);
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        setEmptyVisible(show);
    }

    /** Pull-to-refresh loads the first page again. */
    @Override
    public void onRefresh() {
        loadData();
    }

    /** Loads the first page; screens that refresh through loadData override it. */
    public void loadData() {
    }

    /** Scrolling to the end loads the next page. */
    @Override
    public void onLoadMore() {
        requestPage();
    }

    /** Loads the next page; screens that page through requestPage override it. */
    public void requestPage() {
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void startRefreshing() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void finishLoading() {
        if (swipeToLoadLayout == null) {
            return;
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(enable);
        }
        if (adapter != null) {
            adapter.setNoMoreEnabled(enable);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshEnabled(enable);
        }
    }

    protected void addBottomView(View view, FrameLayout.LayoutParams params) {
        if (view != null && bottomContainer != null) {
            bottomContainer.removeAllViews();
            bottomContainer.addView(view, params);
        }
    }

    /**
     * Makes the presenter of this screen; it must not be null. Screens name the three makers
     * differently; each first name hands on to the other names.
     */
    protected BasePresenter createPresenter() {
        return createListPresenter();
    }

    protected BasePresenter createListPresenter() {
        return null;
    }

    /** The list view the presenter drives, usually this activity. */
    protected BaseListView createView() {
        return getUI();
    }

    protected BaseListView getUI() {
        return getViewCallback();
    }

    protected BaseListView getViewCallback() {
        return this;
    }

    protected A createAdapter() {
        return initViews();
    }

    protected A initViews() {
        return (A) createBaseAdapter();
    }

    protected BaseRecyclerAdapter createBaseAdapter() {
        return null;
    }
}
