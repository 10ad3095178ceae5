/*
 * Hosts the group home screen. It sets up a pull-to-refresh XRecyclerView whose header holds the
 * empty view, attaches a GroupSectionAdapter, and asks HomeGroupPresenter to load groups both on
 * creation and on each pull. The presenter answers through the HomeGroupView methods.
 * stopRefreshing ends the pull animation, showGroups fills or clears the adapter and toggles the
 * empty view, and showEmpty shows the empty view after a failed request. A visibility analytics
 * event is sent whenever the fragment becomes visible to the user.
 */
package com.solrino.kilanovel.communitygroup.group.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.view.HomeRefreshCallback;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.kilanovel.R;

import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 群组首页
 *
 */

public class HomeGroupFragment extends BaseMVPFragment implements HomeGroupView,
        XRecyclerView.LoadingListener {

    /**
     * Public because GroupSectionAdapter passes it to the create-group limit check.
     */
    public static final String analyticsPageName = "Android_HomeGroupFragment";

    private static final String logTag = "HomeGroupFragment";
    private XRecyclerView recyclerView;
    private GroupSectionAdapter adapter;
    /**
     * Read only in onCreateViewExecute, so setRefreshCallback must be called before the view is
     * created to reach the refresh header.
     */
    private HomeRefreshCallback refreshCallback;

    // 是否使用圆角背景
    private boolean roundedBackground;
    /**
     * Assigned in createHeaderView. showGroups and showEmpty dereference it, so they rely on the
     * view having been created first.
     */
    private View emptyView;

    public HomeGroupFragment() {

    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected newPresenter so that a subclass can supply another
        // HomeGroupPresenter.
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_group, container, false);

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rev);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setFocusable(false);
        // Loading more is switched off, which matches the empty onLoadMore.
        recyclerView.setLoadingMoreEnabled(false);

        View headerView = createHeaderView(inflater);

        // The empty view sits inside this header, so it stays visible above the list even when the
        // adapter holds no sections.
        recyclerView.addHeaderView(headerView);

        HomeRefreshHeader refreshHeader = new HomeRefreshHeader(getContext());
        // 当预设供的刷新不合适时，自定义传入下拉刷新的资源
        refreshHeader.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        refreshHeader.setCallback(refreshCallback);

        recyclerView.setRefreshHeader(refreshHeader);

        recyclerView.setLoadingListener(this);

        adapter = new GroupSectionAdapter();

        // The adapter is attached before loadGroups is requested, so the view callbacks find it in
        // place.
        recyclerView.setAdapter(adapter);
        // 请求接口
        ((HomeGroupPresenter) getPresenter()).loadGroups();
        return rootView;
    }

    private View createHeaderView(LayoutInflater inflater) {
        // The header is inflated without a parent, so its layout params are set explicitly.
        View headerView = inflater.inflate(R.layout.header_home_group, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        emptyView = headerView.findViewById(R.id.empty_view);
        return headerView;
    }

    protected HomeGroupPresenter newPresenter() {
        return new HomeGroupPresenter();
    }

    public void setRefreshCallback(HomeRefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        // This id is also used for the load event in setUserVisibleHint.
        return "group_discovery";
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // When there is no presenter, the pull is only logged and no request is made.
        if (getPresenter() != null) {
            ((HomeGroupPresenter) getPresenter()).loadGroups();
        } else {
            Logger.log(logTag, "HomeGroupFragment Presenter is null");
        }
    }

    @Override
    public void stopRefreshing() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void showGroups(List<DataHomeGroupList> data) {
        // A non-empty list hides the empty view and replaces the adapter data. A null or empty
        // list, including the null the presenter sends when no section has groups, shows the empty
        // view and clears the adapter. Its background follows roundedBackground in that case.
        if (data != null && data.size() > 0) {
            emptyView.setVisibility(View.GONE);

            if (adapter != null) {
                adapter.setData2(data);
            }
        } else {
            if (roundedBackground) {
                emptyView.setBackgroundResource(R.drawable.rect_ffffff_c6);
            } else {
                emptyView.setBackgroundResource(R.color.white);
            }
            emptyView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.clearData();
            }
        }
    }

    @Override
    public void showEmpty() {
        // Unlike the empty branch of showGroups, this leaves the empty view's background
        // unchanged.
        emptyView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.clearData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The event is reported only on becoming visible, not on becoming hidden.
        if (isVisibleToUser) {
            //可见状态时埋点
            AnalyticsManager.getInstance().builder("default", "group_discovery_load").setCurrentPageId(getCurrentPageId()).setType("7").report();
        }
    }
}
