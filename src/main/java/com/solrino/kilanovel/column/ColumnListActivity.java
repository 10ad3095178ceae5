/*
 * Lists columns in a pull-to-refresh list whose header is an ad banner, and opens a column's
 * detail page on tap. The first refresh is started in code once the list is set up. onRefresh asks
 * the presenter for banners and a fresh column list, and onLoadMore asks for more columns. Replies
 * come back through showBanners, showColumns or showError. The refreshing and loadingMore flags
 * record which operation is running, so finishLoading ends only that one.
 */
package com.solrino.kilanovel.column;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.BannerPagerAdapter;
import com.solrino.kilanovel.adapter.ColumnListAdapter;
import com.solrino.library.ui.list.refresh.RefreshHelper;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

public class ColumnListActivity extends BaseMVPActivity implements OnItemEventListener,
        ColumnPageView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    public static final String TAG = "Android_ColumnListActivity";

    private XRecyclerView recyclerView;
    private LayoutInflater inflater;
    private ColumnListAdapter columnAdapter;
    private RefreshHelper helper;
    private boolean refreshing;
    private boolean loadingMore;
    private ViewGroup bannerView;
    private View advContainer;
    private BannerPagerAdapter bannerAdapter;
    private ViewPager bannerPager;
    private ViewGroup indicatorContainer;

    private View emptyView;
    private List<String> letters = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ColumnListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(this);
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.activity_column_list, null);
        setContentView(content);
        initLetters();
        initRecyclerView(content);
        initEvents();
    }

    // one entry per character from 'A' to 'z'
    private void initLetters() {
        // Char codes 65 to 122 give 58 entries, so the list also holds the six punctuation
        // characters between 'Z' and 'a'.
        for (int i = "A".charAt(0); i <= "z".charAt(0); i++) {
            letters.add("" + (char) i);
        }
    }

    private void initEvents() {

    }

    private void initRecyclerView(ViewGroup content) {
        emptyView = content.findViewById(R.id.empty_view);
        recyclerView = (XRecyclerView) content.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshHeader(new ArrowRefreshHeader(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The loading listener's callbacks map to this activity's onRefresh and onLoadMore.
                ColumnListActivity.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                ColumnListActivity.this.onLoadMore();
            }
        });
        columnAdapter = new ColumnListAdapter(this, R.layout.item_special_column, new ArrayList<>());
        // initBanner creates bannerView, which the next line adds as the list header, so it has to
        // run first.
        initBanner();
        recyclerView.addHeaderView(bannerView);
        recyclerView.setAdapter(columnAdapter);
        columnAdapter.setListener(this);
        // Posted so the first refresh runs after the current setup finishes rather than inside
        // onCreate; the null check covers a list that is gone by then.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null){
                    recyclerView.refresh();
                }
            }
        });
    }


    private void initBanner() {
        bannerView = (ViewGroup) inflater.inflate(R.layout.layout_banner, null);
        advContainer = bannerView.findViewById(R.id.rl_viewPager);
        bannerPager = (ViewPager) bannerView.findViewById(R.id.home_viewPager);

        ViewGroup.LayoutParams advParams = bannerPager.getLayoutParams();
        // The banner keeps a 375:130 ratio to the screen width; for example, 1080 px wide gives
        // 1080 * 130 / 375 = 374 px after integer division.
        advParams.height = (DensityUtils.getScreenWidth(this)) * 130 / 375;
        bannerPager.setLayoutParams(advParams);

        indicatorContainer = (ViewGroup) bannerView.findViewById(R.id.home_indicators);

        bannerAdapter = new BannerPagerAdapter(bannerPager, indicatorContainer, this);

        bannerPager.setAdapter(bannerAdapter);
        // The same adapter object is registered as its own page change listener.
        bannerPager.addOnPageChangeListener(bannerAdapter);

    }


    private void initEmptyListeners() {
    }

    protected ColumnPresenter newPresenter() {
        return new ColumnPresenter();
    }


    @Override
    public void showError() {
        // Ends whatever refresh or load more is running and leaves the list contents as they were.
        if (recyclerView == null)
            return;
        finishLoading();
    }

    private void finishLoading() {
        // Each completion call is made only for the operation that was started, and its flag is
        // cleared so a later reply does not repeat it.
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
        recyclerView.setLoadingMoreEnabledForBugfix(enabled);
    }

    @Override
    public void showColumns(ArrayList<DataColumnInfo> columnInfoList) {
        finishLoading();
        // A null or empty result hides the whole list, banner header included, and shows the empty
        // view instead.
        if (null == columnInfoList || columnInfoList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        columnAdapter.setColumns(columnInfoList);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Forwards the id and this activity's tag to the presenter's jumpToRoom.
     */
    @Override
    public void onColumnRemoved(long columnId) {
        ((ColumnPresenter) getPresenter()).jumpToRoom(columnId, TAG);
    }

    @Override
    public void showBanners(ArrayList<DataAdv> advList) {
        Logger.debug("updateAdvList", "updateAdvList");
        // A null or empty banner list hides only the banner area inside the header.
        if (advList != null && advList.size() > 0) {
            advContainer.setVisibility(View.VISIBLE);
            bannerAdapter.setBanners(advList);
            bannerAdapter.refresh();
        } else {
            advContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Banner clicks are handed to the presenter.
     */
    @Override
    public void showBanner(DataAdv dataAdv) {
        ((ColumnPresenter) getPresenter()).onBannerClick(dataAdv);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onLoadMore() {
        ((ColumnPresenter) getPresenter()).loadColumnList(TAG);
        // The flag tells finishLoading to call loadMoreComplete when the reply arrives.
        loadingMore = true;
    }

    @Override
    public void onRefresh() {
        // A refresh reloads both the banners and the column list, and its flag tells finishLoading
        // to call refreshComplete.
        Logger.debug("onRefresh", "==========");
        ((ColumnPresenter) getPresenter()).loadBanners();
        ((ColumnPresenter) getPresenter()).reloadColumns(TAG);
        refreshing = true;
    }


    @Override
    public void onItemClick(View view, int position) {
        // The guard keeps clicks on an empty adapter from reaching getColumn; the tab argument 0
        // asks for the details tab first.
        if (null != columnAdapter && null != columnAdapter.getColumns() && columnAdapter.getColumns().size() > 0) {
            ColumnDetailActivity.start(ColumnListActivity.this, columnAdapter.getColumn(position).getCategoryId(), 0);
            StatisticsUtils.onEvent(this,"click_column_sub");
        }
    }

    @Override
    public void onItemLongClick(View view, int index) {

    }


}
