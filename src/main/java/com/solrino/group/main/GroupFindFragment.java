/*
 * Hosts the group discovery page: a pull-to-refresh, load-more XRecyclerView whose header holds a
 * search box, an ad banner pager and a horizontal row of group categories, above a feed rendered
 * by GroupFindAdapter. The presenter's refresh runs once when the view is built. User pulls go
 * through onRefresh or onLoadMore, which set the refreshing or loadingMore flag, and finishLoading
 * later clears each set flag and stops its animation. Data comes back through showHeader,
 * showFeeds and appendFeeds. Visibility changes send analytics and start or stop the banner, and
 * scrolling signals a host activity that implements RefreshLoadListener.
 */
package com.solrino.group.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.banner.BannerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.data.DataHomeMoreGroup;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.view.CommonSearchView;
import com.solrino.base.view.HeaderCallback;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.group.R;
import com.solrino.group.network.data.DataGroupFind;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 首页  群组页.
 */
public class GroupFindFragment extends BaseMVPFragment implements GroupHomeView, XRecyclerView.LoadingListener {
    private static final String TAG = "HomeGroupFragment";

    public static final String PAGE_NAME = "Android_HomeGroupFragment";
    /**
     * Pause in milliseconds between jumping to the top and starting the refresh in autoRefresh.
     */
    private static final long DELAY_MS = 200;

    private XRecyclerView mRecyclerView;
    private GroupFindAdapter findAdapter;

    private CommonSearchView searchView;
    private View viewPagerContainer;
    private BannerAdapter bannerAdapter;

    private RecyclerView groupHeadRecyclerView;
    private GroupHeadAdapter headAdapter;

    /**
     * Set when a refresh is requested, so finishLoading knows to call refreshComplete.
     */
    private boolean refreshing;
    /**
     * Set when a further page is requested, so finishLoading knows to call loadMoreComplete.
     */
    private boolean loadingMore;

    /**
     * Read only while the view is built, so setHeaderCallback must run before onCreateViewExecute
     * for the refresh header to receive it.
     */
    private HeaderCallback headerCallback;

    protected GroupHomeView getGroupFindView() {
        return this;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createFindPresenter();
    }

    @Override
    protected BaseView getUI() {
        return getGroupFindView();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_fragment_home, null);
        mRecyclerView = view.findViewById(R.id.rev);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setFocusable(false);
        HomeRefreshHeader mHeadRefreshHeader = new HomeRefreshHeader(getContext());
        mHeadRefreshHeader.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        // Passes the callback as it stands now, which is null if setHeaderCallback has not been
        // called yet.
        mHeadRefreshHeader.setCallback(headerCallback);
        mRecyclerView.setRefreshHeader(mHeadRefreshHeader);
        mRecyclerView.setLoadingListener(this);


        findAdapter = new GroupFindAdapter(getPageName());
        mRecyclerView.setAdapter(findAdapter);
        mRecyclerView.addHeaderView(createHeaderView());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onListScrolled(dx, dy);
            }
        });

        ((GroupHomePresenter) getPresenter()).refresh();

        bindExposureTarget(mRecyclerView, findAdapter);

        return view;
    }

    /**
     * Signals the host activity only while the fragment is visible. Once the first visible row is
     * past the header rows, a dy above 30 calls onRefresh, a dy below -30 calls onLoadMore, and a
     * smaller dy does nothing. Inside the header area, any scroll calls onRefresh. Example: first
     * visible 5 and header count 3 give 2 > 0, so dy 40 calls onRefresh.
     */
    protected void onListScrolled(int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if(layoutManager == null){
            return ;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof RefreshLoadListener && isVisibleToUser()) {
            RefreshLoadListener listener = (RefreshLoadListener) activity;
            if (layoutManager.findFirstVisibleItemPosition() - mRecyclerView.getAllHeaderCount() > 0) {
                if (dy > 30) {
                    listener.onRefresh();
                } else if (dy < -30) {
                    listener.onLoadMore();
                }
            } else {
                listener.onRefresh();
            }
        }
    }

    private View createHeaderView() {
        //header
        View header = LayoutInflater.from(getContext()).inflate(R.layout.group_header_new_home, null, false);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchView = header.findViewById(R.id.group_searchView);
        searchView.setNowPageId(getCurrentPageId());

        viewPagerContainer = header.findViewById(R.id.fl_viewPager);
        ViewPager viewPager = header.findViewById(R.id.home_viewPager);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The banner width is the screen width less 24dp, and the height keeps a 351:122 ratio.
        // Example: a 1080px screen at density 3 gives 1080 - 72 = 1008, and 1008 * 122 / 351 =
        // 350px in integer math.
        int width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 24);
        layoutParams.height = width * 122 / 351;
        viewPager.setLayoutParams(layoutParams);

        ViewGroup indicators = header.findViewById(R.id.home_indicators);
        // The same BannerAdapter serves as the pager's adapter and as its page-change listener.
        bannerAdapter = new BannerAdapter(viewPager, indicators, PAGE_NAME, getContext(), 2);
        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(bannerAdapter);
        viewPager.setOffscreenPageLimit(1);

        groupHeadRecyclerView = header.findViewById(R.id.group_head_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupHeadRecyclerView.setLayoutManager(layoutManager);
        groupHeadRecyclerView.setFocusable(false);
        // With needLogin false, taps on category tiles open their pages directly instead of the
        // login screen.
        headAdapter = new GroupHeadAdapter(getContext(), false);
        groupHeadRecyclerView.setAdapter(headAdapter);

        return header;
    }

    @Override
    public void onRefresh() {
        // Without a presenter, only a log line is written and the refreshing flag stays unset, so
        // finishLoading has nothing to stop.
        if (getPresenter() != null) {
            ((GroupHomePresenter)getPresenter()).refresh();
            // The flag is raised after the request is sent; finishLoading clears it and ends the
            // pull animation.
            refreshing = true;
            ((GroupHomePresenter)getPresenter()).openPage(getContext(), "groupdiscover_dropdown_refresh", null);
        } else {
            Logger.log(TAG, "HomeGroupFragment Presenter is null");
        }
    }

    @Override
    public void onLoadMore() {
        // Same flow as onRefresh, but it drives loadMore and the loadingMore flag.
        if (getPresenter() != null) {
            ((GroupHomePresenter)getPresenter()).loadMore();
            loadingMore = true;
            ((GroupHomePresenter)getPresenter()).openPage(getContext(), "groupdiscover_pullup_refresh", null);
        } else {
            Logger.log(TAG, "HomeGroupFragment Presenter is null");
        }
    }

    @Override
    public void finishLoading() {
        // Before the view exists there is nothing to stop, and any set flags remain set until a
        // later call.
        if(mRecyclerView != null) {
            if (refreshing) {
                mRecyclerView.refreshComplete();
                refreshing = false;
            }

            if (loadingMore) {
                mRecyclerView.loadMoreComplete();
                loadingMore = false;
            }
        }
    }

    @Override
    public void showHeader(List<DataAdv> advList, List<String> searchWordList,
                           List<DataHomeGroupList> listBanner, DataHomeMoreGroup moreGroupList) {

        //searchView
        if (searchWordList != null && searchWordList.size() > 0) {
            searchView.setSearchContent(searchWordList);
        }

        //广告banner数据
        if (advList != null && advList.size() > 0) {
            viewPagerContainer.setVisibility(View.VISIBLE);
            bannerAdapter.setAdvList(advList);
        } else {
            viewPagerContainer.setVisibility(View.GONE);
        }

        //新圈子数据
        if (listBanner != null && listBanner.size() > 0) {
            groupHeadRecyclerView.setVisibility(View.VISIBLE);
        }else {
            groupHeadRecyclerView.setVisibility(View.GONE);
        }
        // The more-group data is stored before setData, so the rebind that setData triggers
        // already sees the new value.
        headAdapter.setMoreGroup(moreGroupList);
        headAdapter.setData(listBanner);

    }

    @Override
    public void showFeeds(List<DataGroupFind> list) {
        // setFindData ignores an empty result, so a refresh that returns nothing keeps the old
        // feed.
        findAdapter.setFindData(list);
        doExtraExposure(true);

    }

    @Override
    public void appendFeeds(List<DataGroupFind> list) {
        // Added after the existing rows; null or empty lists are ignored by the adapter.
        findAdapter.appendFindData(list);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if(mRecyclerView!=null) {
            // The value is forwarded to setNoMore on the list.
            mRecyclerView.setNoMore(isRefreshing);
        }
    }

    /**
     * Subclasses can override this to supply a different presenter; the default passes false.
     */
    protected GroupHomePresenter createFindPresenter() {
        return new GroupHomePresenter(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsManager.getInstance()
                    .builder("default", "group_discovery_load")
                    .withPageId(getCurrentPageId())
                    .withType("7").send();
        }
        if (bannerAdapter != null) {
            if (isVisibleToUser) {
                bannerAdapter.onVisible();
                // A single ad that came from the ad system is reported here each time the page
                // becomes visible.
                if (bannerAdapter != null && bannerAdapter.getAdvCount() == 1) {
                    DataAdv dataAdv = bannerAdapter.getAdv(0);
                    if (dataAdv != null && dataAdv.getIsFromAdvSystem()) {
                        ServiceHub.getInstance().getCommonService().reportAdv(dataAdv, 1, 3, PAGE_NAME);
                    }
                }
            } else {
                bannerAdapter.onInvisible();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the feed only when the fragment is shown and the adapter exists, so item states
        // changed elsewhere are refreshed.
        if (isVisible() && findAdapter != null) {
            findAdapter.onPageResume();
        }

    }


    public void autoRefresh() {
        if (mRecyclerView == null) {
            return;
        }
        // Jumps to the top first, and the delayed refresh then starts from the first row.
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is checked again because the runnable runs later than the check above.
                if(mRecyclerView != null) {
                    mRecyclerView.refresh();
                }
            }
        }, DELAY_MS);
    }

    public void setHeaderCallback(HeaderCallback headerCallback) {
        this.headerCallback = headerCallback;
    }

    @Override
    public String getCurrentPageId() {
        // The same id appears in the search view, the page-load event and GroupFindTracker's
        // events.
        return "group_discovery";
    }

}
