/*
 * Builds the star page around one XRecyclerView whose pull-to-refresh calls
 * StarFeedPresenter2.refresh, and starts a first refresh once the view is attached. Results come
 * back through StarFeedView: playbacks replace the adapter's data, coming shows go to the
 * adapter's own strip, and the banners and rank fill its header. onLoadStart puts an empty list in
 * place when nothing is shown yet, and onLoadEnd closes the refresh header.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.data.DataStarRankInfo;
import com.solrino.base.host.BannerHost;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.view.onlinechat.OverlayView;
import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

/**
 * The star page: banners, the coming shows strip and the playbacks below, refreshed by
 * StarFeedPresenter2.
 */
public class StarFeedFragment extends BaseMVPFragment implements StarFeedView, BannerHost {

    private XRecyclerView recyclerView;
    private StarFeedAdapter2 adapter;

    @Override
    protected BasePresenter createPresenter() {
        return new StarFeedPresenter2();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup contentView, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_star_coming, null);
        recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshHeader(new ArrowRefreshHeader(getActivity()));
        // Load-more starts off, and only setLoadMoreEnabled turns it on; onLoadMore starts no
        // request here.
        recyclerView.setLoadingMoreEnabledForBugfix(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ((StarFeedPresenter2) getPresenter()).refresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        adapter = new StarFeedAdapter2(this);
        recyclerView.setAdapter(adapter);
        // Posting runs the first refresh after the view is attached, so the first load goes
        // through the same refresh path as a pull.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.refresh();
                }
            }
        });
        return view;
    }

    @Override
    public void showFeedList(ArrayList<DataStarFeedBean> list, boolean hasMore) {
        // hasMore only drives the adapter's more button, while the list replaces the playbacks
        // shown.
        adapter.setShowMoreButton(hasMore);
        adapter.setData(list);
    }

    @Override
    public void appendFeedList(ArrayList<DataStarFeedBean> list, boolean hasMore) {
        // Coming shows are not added to the playback rows; they go to the adapter's separate
        // coming strip, together with its own more flag.
        adapter.showComingStars(list, hasMore);
    }

    @Override
    public void showAdvs(List<DataAdv> advs) {
        // Passes null through unchanged and otherwise passes a fresh ArrayList copy, so later
        // changes to the caller's list do not reach the banner.
        adapter.updateBanner(advs == null ? null : new ArrayList<>(advs));
    }

    @Override
    public void onAdvClick(DataAdv adv) {
        ((StarFeedPresenter2) getPresenter()).onAdvClick(adv);
    }

    @Override
    public void showRankInfo(DataStarRankInfo rankInfo) {
        // Writes straight into the views of the adapter's header holder, and a null or empty title
        // keeps whatever title the header already shows.
        StarFeedAdapter2.HeaderViewHolder header = adapter.getHeaderHolder();
        if (!TextUtils.isEmpty(rankInfo.title)) {
            header.rankTitle.setText(rankInfo.title);
        }
        // Old avatars are removed first so that a repeated call does not stack them; a list of
        // five adds three avatars, and a null list adds none.
        OverlayView avatars = (OverlayView) header.rankTopThree;
        avatars.removeAllViews();
        // At most the top three stars show.
        for (int i = 0; rankInfo.topThreeList != null && i < Math.min(3, rankInfo.topThreeList.size()); i++) {
            avatars.addView(avatars.createAvatarView(rankInfo.topThreeList.get(i), 1.5f));
        }
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isDestoryed();
    }

    @Override
    public void onLoadStart() {
        // An empty list is set only when nothing is shown yet, so rows already on screen stay in
        // place during a refresh.
        if (adapter != null && adapter.getDataCount() == 0) {
            adapter.setData(new ArrayList<DataStarFeedBean>());
        }
    }

    @Override
    public void onLoadEnd() {
        finishPendingLoads();
    }

    @Override
    public void finishPendingLoads() {
        if (recyclerView != null) {
            // Ends only the refresh state, because load-more has no request of its own to finish
            // here.
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setLoadingMoreEnabledForBugfix(enabled);
    }

    @Override
    public String getPageName() {
        return "Android_StarFeedFragment";
    }
}
