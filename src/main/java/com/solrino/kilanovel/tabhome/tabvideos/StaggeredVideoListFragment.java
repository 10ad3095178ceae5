/*
 * Shows a two-column staggered grid of timeline items and drives its paging through
 * VideoDetailPresenter. The lazy first load, a pull-down and the optional scroll-to-top runnable
 * all go through onRefresh, and reaching the bottom goes through onLoadMore. Each request sets
 * refreshing or loadingMore, and finishLoading, a VideoListView callback, ends whichever is set
 * and clears it. backgroundColorRes, itemDecoration and scrollToTopOnLoad are read only while the
 * view is created, so setting them afterwards does not change it. Item clicks are mapped from
 * adapter positions to data indices and reported for statistics before the presenter handles them.
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import android.os.Bundle;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.analytics.PageNameHelper;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.group.adapter.StaggeredGridItemDecoration;
import com.solrino.group.adapter.StaggeredSpacingItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.base.LazyLoadFragment;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.kilanovel.communitygroup.group.GroupStatHelper;
import com.solrino.kilanovel.communitygroup.online.OnlineUserListListener;
import com.solrino.kilanovel.communitygroup.online.PageIdProvider;
import com.solrino.library.utils.text.StringUtils;

import java.util.List;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

public class StaggeredVideoListFragment extends LazyLoadFragment implements swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener , VideoListView {

    public static final int TYPE_DEFAULT = 1;
    /**
     * Static, so it is shared by all instances; a non-empty mFromPage argument in readArguments
     * replaces it for every one of them.
     */
    public static String pageName = "Android_StaggeredVideoListFragment";

    protected XRecyclerView recyclerView;
    protected StaggeredVideoAdapter adapter;

    /**
     * Set when a refresh or load-more is requested and cleared only in finishLoading, which uses
     * it to end just the indicator that is running.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private StaggeredGridLayoutManager layoutManager;
    private View emptyView;
    private TextView participantCountView;
    private View participantContainer;
    private TextView participantNameView;
    /**
     * A colour resource id; values above 0 make the root transparent and paint the list in this
     * colour instead.
     */
    int backgroundColorRes;
    private boolean pendingFlag;
    private boolean pullRefreshEnabled = true;
    private boolean scrollToTopOnLoad = false;
    protected int tagId;
    protected int newHot;
    private String tagName;
    private StaggeredGridItemDecoration itemDecoration;
    /**
     * 1 means the list carries an extra header row for online users, which shifts click positions
     * by one more.
     */
    private int showOnlineUserList;
    private OnlineUserListListener onlineUserListener;

    /**
     * Puts only tag_id, new_hot and isShowOnlineUserList, so with these arguments alone tagName
     * stays null and pageName keeps its current value.
     */
    public static StaggeredVideoListFragment newInstance(int newHot, int tagId, int showOnlineUserList) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id", tagId);
        bundle.putInt("new_hot", newHot);
        bundle.putInt("isShowOnlineUserList", showOnlineUserList);
        StaggeredVideoListFragment fragment = new StaggeredVideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setScrollToTopOnLoad(boolean scrollToTopOnLoad) {
        this.scrollToTopOnLoad = scrollToTopOnLoad;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sigle_xrecyclerview_layout, container, false);
        if (backgroundColorRes > 0) {
            view.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        }
        initViews(view);
        initLoadingListener();
        // Arguments are read after initViews, so tagId, newHot and showOnlineUserList are still 0
        // while the views are built; the click listener and the posted scroll-to-top runnable read
        // them later, after this method has returned and they are set.
        readArguments();

        return view;
    }

    protected void readArguments() {
        if (getArguments() != null) {
            tagName = getArguments().getString("tag_name");
            tagId = getArguments().getInt("tag_id");
            newHot = getArguments().getInt("new_hot");
            String fromPage = getArguments().getString("mFromPage");
            if (!StringUtils.isEmpty(fromPage)) {
                pageName = fromPage;
            }
            showOnlineUserList = getArguments().getInt("isShowOnlineUserList");
        }
    }

    private void initLoadingListener() {
        recyclerView
                .setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-down goes through onRefresh, so the refreshing guard applies. Reaching the
                        // bottom goes to onLoadMore.
                        StaggeredVideoListFragment.this.onRefresh();
                    }

                    @Override
                    public void onLoadMore() {
                        StaggeredVideoListFragment.this.onLoadMore();
                    }
                });
    }

    private void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.swipe_target);
        // Two vertical columns; GAP_HANDLING_NONE keeps items from being moved between columns to
        // fill gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(pullRefreshEnabled);

        emptyView = view.findViewById(R.id.empty_view);


        adapter = new StaggeredVideoAdapter(getContext() , this, getCurrentPageId());
        adapter.setBackgroundColorRes(backgroundColorRes);
        recyclerView.setAdapter(adapter);
        final ArrowRefreshHeader arrowRefreshHeader = new ArrowRefreshHeader(getContext());
        recyclerView.setRefreshHeader(arrowRefreshHeader);

        // A decoration supplied before the view is created replaces the default spacing decoration
        // built with 12 and 20.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            recyclerView.addItemDecoration(new StaggeredSpacingItemDecoration(getContext(), 12, 20));
        }

        adapter.setOnItemClickListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // header rows shift the adapter position before the data index
                if (showOnlineUserList == 1) {
                    // With the online user header, position 3 maps to data index 1; without it,
                    // position 3 maps to index 2.
                    reportItemClick(position - 2);
                    ((VideoDetailPresenter) getPresenter()).onItemClick(position - 2, tagId, newHot);
                } else {
                    reportItemClick(position - 1);
                    ((VideoDetailPresenter) getPresenter()).onItemClick(position - 1, tagId, newHot);
                }
            }

            @Override
            public void onItemLongClick(View v, int postion) {

            }
        });
        bindExposureTarget(recyclerView, adapter);

        if (backgroundColorRes > 0) {
            recyclerView.setBackgroundColor(getActivity().getResources().getColor(backgroundColorRes));
        }

        if (scrollToTopOnLoad && recyclerView != null) {
            // Posted, so the scroll and refresh run on the main thread after this setup returns;
            // the inner null check covers a list that is gone by then.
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

    /**
     * 上报点击统计
     */
    private void reportItemClick(int pos) {
        if (adapter == null) {
            return;
        }

        List<TimelineItemResp> mDataList = adapter.getData();
        // An empty list, or a position shifted below 0 by header rows or past the loaded items, is
        // not reported.
        if (mDataList == null || mDataList.size() <= 0 || pos < 0 || pos >= mDataList.size()) {
            return;
        }
        TimelineItemResp groupDetail = mDataList.get(pos);
        if (groupDetail == null) {
            return;
        }

        // A host that implements PageIdProvider supplies the source page name itself; otherwise
        // PageNameHelper derives it from the context.
        if (getContext() instanceof PageIdProvider) {
            GroupStatHelper.reportContentClick(GroupStatHelper.getStatSource(getContext())
                    , groupDetail.getContentId(), PageNameHelper.getCurrentPageName(getContext()), ((PageIdProvider) getContext()).getSourcePageName());
        } else {
            GroupStatHelper.reportContentClick(GroupStatHelper.getStatSource(getContext())
                    , groupDetail.getContentId(), PageNameHelper.getCurrentPageName(getContext()), PageNameHelper.getSourcePageName(getContext()));
        }

    }

    @Override
    protected void loadData() {
        // The lazy first load is an ordinary refresh, so the refreshing guard applies to it too.
        onRefresh();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected VideoDetailPresenter newPresenter() {
        return new VideoDetailPresenter();
    }

    public StaggeredVideoListFragment setParticipantViews(TextView participantCountView, View participantContainer, TextView participantNameView) {
        this.participantCountView = participantCountView;
        this.participantContainer = participantContainer;
        this.participantNameView = participantNameView;
        return this;
    }

    public StaggeredVideoListFragment setParticipantViews(TextView participantCountView, View participantContainer, TextView participantNameView, int backgroundColorRes) {
        this.participantCountView = participantCountView;
        this.participantContainer = participantContainer;
        this.participantNameView = participantNameView;
        this.backgroundColorRes = backgroundColorRes;
        return this;
    }

    @Override
    public void finishLoading() {
        if (recyclerView != null) {
            if (refreshing) {
                recyclerView.refreshComplete();
                refreshing = false;
            }

            if (loadingMore) {
                recyclerView.loadMoreComplete();
                loadingMore = false;
            }
        }

        if (getActivity() instanceof GroupDetailsActivity) {
            GroupDetailsActivity activity = (GroupDetailsActivity) getActivity();
            if (activity != null) {
                activity.stopRefreshing();
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean show) {
        if (recyclerView != null) {
            recyclerView.setLoadingMoreEnabledForBugfix(show);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        // Stored so that initViews applies it if the view is created after this call.
        pullRefreshEnabled = enable;
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(enable);
        }
    }

    @Override
    public void showData(List<TimelineItemResp> dataList, boolean scrollToTop) {
        // When scrollToTop is true the new page replaces the current items; otherwise it is
        // appended after them.
        if (adapter != null && scrollToTop) {
            adapter.clearData();
        }
        if (adapter != null) {
            adapter.addData(dataList);
        }
        if (layoutManager != null && adapter != null) {
            // The extra exposure pass is told whether the presenter just delivered the first page.
            doExtraExposure(((VideoDetailPresenter) getPresenter()).isFirstPage());
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        if (emptyView != null) {
            if (isShow) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getNewHot() {
        return newHot;
    }

    @Override
    public void updateEmptyView() {

        // Treated as empty when there is no adapter, no list or no items.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
    }

    @Override
    public StaggeredVideoAdapter getAdapter() {
        return adapter;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onLoadMore() {
        ((VideoDetailPresenter) getPresenter()).loadMore(tagId, newHot);
        loadingMore = true;
    }

    @Override
    public void onRefresh() {
        if (getPresenter() != null) {
            // While a refresh is outstanding, further calls send nothing; with no presenter the
            // call does nothing and the flag stays clear.
            if (!refreshing) {
                ((VideoDetailPresenter) getPresenter()).refresh(tagId, newHot, showOnlineUserList);
            }
            refreshing = true;
        }
    }

    @Override
    public void showParticipantInfo(final long participantCount, String participantName) {
        // Skipped once the fragment is no longer added, since getString needs an attached host.
        if (!isAdded()) {
            return;
        }
        if (participantCountView != null) {
            participantCountView.setVisibility(View.VISIBLE);
            // how_many_num_participate is used as a format string, with the formatted count as its
            // one argument.
            participantCountView.setText(String.format(getString(R.string.how_many_num_participate), CountFormatUtils.formatCount(participantCount)));
        }
        if (participantNameView != null) {
            participantNameView.setText(participantName);
        }
    }

    @Override
    public void showOnlineUserList(final DataOnlineUserListResp data) {
        if (onlineUserListener != null) {
            onlineUserListener.onOnlineUserListLoaded(data);
        }
    }

    public void setNewHot(int newHot) {
        this.newHot = newHot;
    }

    public void setItemDecoration(StaggeredGridItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    /**
     * Only empties the adapter; it does not request new data.
     */
    public void refreshAdapter() {
        if (getAdapter() != null) {
            getAdapter().clearData();
        }
    }

    public void setOnlineUserListener(OnlineUserListListener listener) {
        onlineUserListener = listener;
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
