/*
 * Builds a FrameLayout holding the list and, over it, a hidden centred empty view, and takes its
 * presenter from createListPresenter. loadData asks for pages on first load, on refresh and when a
 * downward scroll reaches the bottom, and the presenter answers through the BaseListView methods.
 * Two flags are shared with the presenter: loading, set when a request starts and cleared by
 * finishLoading, and loadMoreEnabled, switched by setLoadMoreEnabled and restored by reset.
 * Requests are made only when the presenter is a SearchListPresenter.
 */
package com.solrino.person.com;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;

import java.util.List;

/**
 * A list page: a RecyclerView filled page by page by its list presenter, with an empty view
 * (icon and text from the subclass) shown while there is nothing to show.
 */
public abstract class CommonListFragment extends BaseMVPFragment implements BaseListView {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private BaseRecyclerAdapter adapter;
    /**
     * Starts true so the first scroll can load; the presenter turns it off after a short page.
     */
    private boolean loadMoreEnabled = true;
    /**
     * True from a request until finishLoading, so repeated scroll events at the bottom don't ask
     * for the same page twice.
     */
    private boolean loading;

    protected abstract BaseRecyclerAdapter createAdapter();

    protected abstract BasePresenter createListPresenter();

    /**
     * Both empty-view ids default to 0, which is skipped because only positive ids are applied.
     */
    protected int getEmptyTextResId() {
        return 0;
    }

    protected int getEmptyIconResId() {
        return 0;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Whether scrolling to the end loads the next page.
     */
    protected boolean isAutoLoadEnabled() {
        return true;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createListPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) false means
                // the bottom is reached; loading then blocks further events until finishLoading.
                if (isAutoLoadEnabled() && loadMoreEnabled && !loading && dy > 0 && !view.canScrollVertically(1)) {
                    loadData(true);
                }
            }
        });
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        if (getEmptyTextResId() > 0) {
            emptyView.setText(getEmptyTextResId());
        }
        if (getEmptyIconResId() > 0) {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, getEmptyIconResId(), 0, 0);
        }
        emptyView.setVisibility(View.GONE);
        // Added after the list and also full size, so while visible it covers the list.
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    public BasePresenter getListPresenter() {
        return getPresenter();
    }

    /**
     * Asks the list presenter for the first page, or the next one when loadMore.
     */
    public void loadData(boolean loadMore) {
        // Any other presenter gets no request, and loading stays unchanged.
        if (getPresenter() instanceof SearchListPresenter) {
            // Set before the call so that a finishLoading reached during the call is not
            // overwritten.
            loading = true;
            ((SearchListPresenter) getPresenter()).loadData(loadMore);
        }
    }

    public void loadData() {
        loadData(false);
    }

    public void refresh() {
        loadData(false);
    }

    /**
     * Empties the list, ready for a new search.
     */
    public void reset() {
        if (adapter != null) {
            adapter.clear();
        }
        // Re-enabled because the previous keyword's last page may have turned it off.
        loadMoreEnabled = true;
        setEmptyVisible(false);
    }

    /**
     * Shows a page of results; the first page replaces what is shown.
     */
    public void showListData(List data, boolean firstPage) {
        if (adapter == null) {
            return;
        }
        // A first page replaces the rows and later pages are appended; the empty view then follows
        // the adapter's row count.
        if (firstPage) {
            adapter.setData(data);
        } else if (data != null) {
            adapter.addAll(data);
        }
        setEmptyVisible(adapter.getItemCount() == 0);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void startRefreshing() {
        loadData(false);
    }

    @Override
    public void finishLoading() {
        loading = false;
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
    }
}
