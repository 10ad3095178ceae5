/*
 * Shows one category's previews in a pull-to-refresh, load-more list that lives as a page of the
 * category pager. newInstance stores the category in a Bundle, onCreateViewExecute inflates the
 * layout, wires the swipe layout and list, and then hands that Bundle to PreviewCategoryPresenter.
 * Refresh, load-more and item clicks are forwarded to the presenter. The presenter answers through
 * the PreviewCategoryView methods to fill the list, toggle the empty view and stop the indicators.
 */
package com.solrino.kilanovel.tabhome.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataCategoryItem;
import com.solrino.base.bean.data.DataPreview;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.PreviewListAdapter;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * @Description 最新预告
 */
public class PreviewCategoryFragment extends BaseMVPFragment implements AdapterView.OnItemClickListener,
        PreviewCategoryView, OnRefreshListener, OnLoadMoreListener {

    public static final String TAG = "Android_PreviewCategoryFragment";

    /**
     * Key under which newInstance puts the serializable DataCategoryItem into the fragment's
     * Bundle, which loadData later passes whole to the presenter.
     */
    public static final String CATEGORY_TYPE_KEY = "preview_category_type";

    /**
     * Static, so it counts view creations across every instance, bumped once per
     * onCreateViewExecute; nothing in this class resets it.
     */
    public static int createCount = 0;

    private SwipeToLoadLayout swipeLayout;// 刷新布局
    private ListView listView; // 预告列表
    private PreviewListAdapter adapter;
    private View emptyView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The category travels in a Bundle stored with setData rather than through a constructor, so
     * loadData can read it back with getData once the view exists.
     */
    public static PreviewCategoryFragment newInstance(DataCategoryItem category) {
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_TYPE_KEY, category);
        PreviewCategoryFragment fragment = new PreviewCategoryFragment();
        fragment.setData(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_category_list, container, false);

        // Views are set up before loadData so presenter callbacks such as showPreviews find the
        // adapter already assigned.
        initViews(view);
        loadData();

        createCount++;
        return view;
    }

    private void loadData() {

        Bundle bundle = PreviewCategoryFragment.this.getData();
        ((PreviewCategoryPresenter) getPresenter()).initData(bundle);
    }

    private void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshEnabled(true);

        listView = (ListView) view.findViewById(R.id.swipe_target);
        adapter = new PreviewListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // 刷新
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs half a second after setup; setting refreshing goes through the
                // OnRefreshListener registered above, so the first load is onRefresh asking the
                // presenter to refresh.
                swipeLayout.setRefreshing(true);
            }
        }, 500);
        // Assigned after the delayed post is queued, which is fine because the posted runnable
        // only touches swipeLayout.
        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected PreviewCategoryPresenter newPresenter() {
        return new PreviewCategoryPresenter();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void showPreviews(List<DataPreview> previews) {
        // Only replaces the adapter's rows; showing or hiding the empty view is left to separate
        // presenter calls.
        adapter.setData(previews);
    }

    @Override
    public void stopRefreshing() {
        // Clears whichever indicator is running, pull-to-refresh or load-more, so one call ends
        // either kind of request; before the view is created swipeLayout is null and nothing
        // happens.
        if (swipeLayout != null) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            if (swipeLayout.isLoadingMore()) {
                swipeLayout.setLoadingMore(false);
            }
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
    public void showEmptyView() {
        // Checking first skips a redundant visibility change when the empty view is already shown.
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void autoRefresh() {

        // Same refresh trigger as in initViews but with a 200 ms delay; the host activity calls
        // this when the already selected tab is tapped again.
        if (swipeLayout != null) {
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            }, 200);
        }
    }

    @Override
    public void onLoadMore() {
        ((PreviewCategoryPresenter) getPresenter()).loadMore();
    }

    @Override
    public void onRefresh() {
        ((PreviewCategoryPresenter) getPresenter()).refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            DataPreview preview = adapter.getItem(position);
            if (preview != null) {
                ((PreviewCategoryPresenter) getPresenter()).onPreviewClick(preview);
            }
            // Logged for every click while the adapter exists, even when no preview was found at
            // that position.
            AnalyticsUtils.onEvent(view.getContext(), "click_allpreview_list");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the pager hides this page, any running indicator is stopped so it is not left
        // spinning; becoming visible does nothing here.
        if (!isVisibleToUser) {
            stopRefreshing();
        }
    }
}
