/*
 * A deprecated single-list screen of previews for one category tag taken from the launch intent.
 * initViews reads the tag, wires the swipe layout and list, and triggers the first refresh.
 * Refresh and load-more requests go to PreviewListPresenter with that tag, and the presenter
 * answers through showPreviews, stopRefreshing and the enable setters. Item clicks go to the
 * presenter and are logged as an analytics event.
 */
package com.solrino.kilanovel.tabhome.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPreview;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPActivity;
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
@Deprecated
public class PreviewListActivity extends BaseMVPActivity implements AdapterView.OnItemClickListener,
        PreviewListView, OnRefreshListener, OnLoadMoreListener {

    public static final String TAG = "Android_PreviewListActivity";

    /**
     * Intent extra read in initViews; startWithCategory sets it, while start leaves it out so the
     * tag reads as 0.
     */
    public static final String CATEGORY_TAG_KEY = "category_tag";

    private ListView listView; // 预告列表
    private SwipeToLoadLayout swipeLayout;// 刷新布局
    private PreviewListAdapter adapter;
    private View emptyView;

    /** 种类 */
    private int categoryTag;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context){
        Intent intent = new Intent(context, PreviewListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 以类别启动预告列表
     *
     * @param categoryTag 种类
     */
    public static void startWithCategory(Context context, int categoryTag) {
        Intent intent = new Intent(context, PreviewListActivity.class);
        intent.putExtra(CATEGORY_TAG_KEY, categoryTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_preview);
        initViews();
    }

    private void initViews() {
        if (getIntent() != null) {
            // Without the extra the tag defaults to 0, and that value is sent with every refresh
            // and load-more.
            categoryTag = getIntent().getIntExtra(CATEGORY_TAG_KEY, 0);
        }
        AppLogger.d(getPageName(), "mCategoryTag:" + categoryTag);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        emptyView = findViewById(R.id.empty_view);
        listView.setOnItemClickListener(this);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        // Posted so it runs after the view is attached; setting refreshing goes through the
        // OnRefreshListener registered above, so the first load is onRefresh calling the
        // presenter.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    protected PreviewListPresenter newPresenter() {
        return new PreviewListPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showPreviews(List<DataPreview> previewList) {
        // The adapter is created lazily on the first result, so the list has no adapter until the
        // presenter first answers.
        if (adapter == null) {
            adapter = new PreviewListAdapter();
            listView.setAdapter(adapter);
        }

        adapter.setData(previewList);
        // An empty list hides the list at once and shows the empty view 200 ms later; a non-empty
        // list shows the list and hides the empty view right away.
        if (previewList.size() == 0) {
            emptyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }, 200);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingStart() {

    }

    @Override
    public void stopRefreshing() {
        // Ends whichever indicator is running, so the same call finishes both refresh and
        // load-more requests.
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
        swipeLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        swipeLayout.setRefreshEnabled(enabled);
    }

    /**
     * The categoryTag read in initViews goes with every refresh and load-more, keeping both
     * requests within one category.
     */
    @Override
    public void onRefresh() {
        ((PreviewListPresenter) getPresenter()).refresh(categoryTag);
    }

    @Override
    public void onLoadMore() {
        ((PreviewListPresenter) getPresenter()).loadMore(categoryTag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            DataPreview preview = adapter.getItem(position);
            if (preview != null) {
                ((PreviewListPresenter) getPresenter()).onPreviewClick(preview);
            }
            // Logged for every click while the adapter exists, whether or not a preview was found
            // at that position.
            AnalyticsUtils.onEvent(view.getContext(), "click_allpreview_list");
        }
    }
}
