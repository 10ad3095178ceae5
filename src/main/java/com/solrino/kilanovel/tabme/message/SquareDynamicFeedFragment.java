/*
 * Feed screen built on BaseAutoPlayFeedFragment, with SquareStreamPresenter as its presenter. When
 * the view is created, it turns looping off and auto-play on, hides the loading view, and sets up
 * views with a custom refresh header. It then shows any timeline list cached under the page name
 * and starts an auto refresh, so cached items appear before fresh data arrives. The overrides give
 * the base class fixed page ids, the DISCOVERY scene and null header, footer and title views. Each
 * time the page becomes visible to the user, the presenter records a recommend-show event.
 */
package com.solrino.kilanovel.tabme.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.BasePresenter;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.dynamic.PageScene;
import com.solrino.kilanovel.R;
import com.solrino.novel.ranklist.AutoRefreshable;

import java.util.ArrayList;

/**
 * 广场feed流页面
 */
public class SquareDynamicFeedFragment extends BaseAutoPlayFeedFragment implements AutoRefreshable {
    /**
     * Value returned by getFirstVisiblePosition.
     */
    private static final int PAGE_TYPE = 22;

    private View emptyView;

    @Override
    protected BasePresenter createPresenter() {
        return createFeedPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is a base-class field, assigned here and returned as this fragment's view.
        contentView = inflater.inflate(R.layout.fragment_square_feed, container, false);
        setLoopEnabled(false);
        setAutoPlayEnabled(true);
        setShowLoadingEnabled(false);
        initViews(contentView);
        // Cached data is loaded before autoRefresh, so the list has content while the network
        // refresh runs.
        onInitData();
        autoRefresh();

        return contentView;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        HomeRefreshHeader refreshHeader = new HomeRefreshHeader(getContext());
        refreshHeader.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        refreshHeader.setIsDefaultLoading(false);
        // This header, with the black frame image and its default loading turned off, replaces the
        // recycler's refresh header.
        recyclerView.setRefreshHeader(refreshHeader);
        emptyView = rootView.findViewById(R.id.empty_view);
    }

    @Override
    protected void onInitData() {
        // A null or empty cache leaves the timeline untouched, so the refresh alone fills it.
        ArrayList<TimelineItemResp> list = DataCacheUtils.loadList(getPageName(), new TypeToken<ArrayList<TimelineItemResp>>() {
        }.getType());
        if(list != null && list.size() > 0) {
            setTimelineList(list);
        }
    }

    @Override
    protected FeedPresenter createFeedPresenter() {
        return new SquareStreamPresenter();
    }

    @Override
    public PageScene getFeedType() {
        return PageScene.DISCOVERY;
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // The empty view follows the refreshing state only while the adapter has no items. It
        // shows during a refresh and hides afterwards, and once items exist this method leaves it
        // alone.
        if(adapter.getItems().size() <= 0) {
            emptyView.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getHeaderContainer() {
        return null;
    }

    @Override
    public boolean isAutoPlay() {
        return true;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return PAGE_TYPE;
    }

    @Override
    public View createTitleBarView() {
        return null;
    }

    @Override
    public String getCurrentPageId() {
        return "index_recommend";
    }

    @Override
    public long getPageId() {
        return 17007L;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The presenter can still be null when the hint is set before it exists, so tracking is
        // skipped then.
        if(isVisibleToUser && getPresenter() != null) {
            ((SquareStreamPresenter)getPresenter()).trackRecommendShow();
        }
    }
}
