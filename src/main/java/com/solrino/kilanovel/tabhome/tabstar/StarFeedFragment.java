package com.solrino.kilanovel.tabhome.tabstar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.data.DataStarRankInfo;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

/**
 * The star page: coming shows, then playbacks, in one list refreshed by StarFeedPresenter2.
 */
public class StarFeedFragment extends BaseMVPFragment implements StarFeedView {

    private XRecyclerView recyclerView;
    private View emptyView;
    private StarFeedAdapter adapter;
    private ArrayList<DataStarFeedBean> comingList = new ArrayList<>();
    private ArrayList<DataStarFeedBean> playbackList = new ArrayList<>();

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
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshHeader(new ArrowRefreshHeader(getActivity()));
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
        adapter = new StarFeedAdapter(this, R.layout.item_star_coming_item_for_fragment, new ArrayList<DataStarFeedBean>());
        recyclerView.setAdapter(adapter);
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
        playbackList = list;
        showAll();
    }

    @Override
    public void appendFeedList(ArrayList<DataStarFeedBean> list, boolean hasMore) {
        comingList = list;
        showAll();
    }

    private void showAll() {
        ArrayList<DataStarFeedBean> all = new ArrayList<>(comingList);
        all.addAll(playbackList);
        adapter.updateData(all);
        emptyView.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAdvs(List<DataAdv> advs) {
    }

    @Override
    public void showRankInfo(DataStarRankInfo rankInfo) {
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isDestoryed();
    }

    @Override
    public void onLoadStart() {
        if (adapter != null && adapter.getDataCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadEnd() {
        finishPendingLoads();
    }

    @Override
    public void finishPendingLoads() {
        if (recyclerView != null) {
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
