/*
 * Full-list fragment for the user's own pia videos, loaded page by page from the network into a
 * two-column grid. The refresh indicator is turned on shortly after the view is created, and
 * onRefresh then loads from page 1 with an empty list. onLoadMore asks for the current page, and
 * both paths go through loadData. Each successful non-empty page is appended to videoList,
 * advances page and enables load-more, while an empty page disables it. stopRefreshing ends
 * whichever indicator is showing, on success and on failure.
 */
package com.solrino.room.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataVideoProductionList;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.response.ResponseMyProductions;
import com.solrino.base.cache.video.UploadVideoListener;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 上传已有的视频页面
 */

public class UploadPiaVideoFragment extends BaseFragment
        implements swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    public static final String TAG = "Android_UploadPiaVideoFragment";
    private RecyclerView recyclerView;
    private SwipeToLoadLayout refreshLayout;
    private PiaVideoAdapter adapter;
    private UploadVideoListener presenter;
    /**
     * Next page to request, starting at 1; it only advances after a page that returned items.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Every page loaded since the last refresh, in order; this whole list is what the adapter is
     * given.
     */
    private List<DataVideoTopicContent> videoList = new ArrayList<>();

    public UploadPiaVideoFragment() {
        // Required empty public constructor
    }

    /**
     * 创建视频选择页面
     */
    public static UploadPiaVideoFragment newInstance(UploadVideoListener presenter) {
        UploadPiaVideoFragment fragment = new UploadPiaVideoFragment();
        fragment.setPresenter(presenter);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_video_my_piavideo, container, false);
        initViews(view);
        refreshDelayed();
        return view;
    }

    private void refreshDelayed() {
        // Turns the refresh indicator on 200 ms after the view is built; this is the fragment's
        // only automatic load and runs through onRefresh.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }, 200L);
    }

    private void initViews(View view) {
        refreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.stll_upload_mypia_video);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, DensityUtils.dp2px(getContext(), 1.0F),
                DensityUtils.dp2px(getContext(), 1.0F), false));
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
                return true;
            }
        });
        adapter = new PiaVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.toggleItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        adapter.setListener(presenter);
        refreshLayout.setRefreshEnabled(true);
        // Load-more stays off until a page returns items, so an empty first result never asks for
        // page 2.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void setPresenter(UploadVideoListener presenter) {
        this.presenter = presenter;
    }

    /**
     * 刷新：从第一页重新加载
     */
    @Override
    public void onRefresh() {
        // Reset before the request so the response is appended to an empty list; otherwise old
        // items would stay ahead of page 1.
        page = 1;
        videoList.clear();
        loadData();
    }

    /**
     * 加载下一页
     */
    @Override
    public void onLoadMore() {
        // Uses the page left by the last non-empty response; page is not advanced here, only when
        // items arrive.
        loadData();
    }

    private void loadData() {
        // Requests use the uid from the account service, with TAG and the current page and page
        // size.
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().requestMyProductions(uid, page, pageSize, TAG, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onProductionsLoaded((ResponseMyProductions) object);
            }

            public void onProductionsLoaded(ResponseMyProductions info) {
                // The indicators stop before any checks, so a failed, unsuccessful or empty
                // response still ends the spinner.
                stopRefreshing();
                if (null == info || !info.isSuccess()) {
                    return;
                }
                DataVideoProductionList data = info.getData();
                if (data != null) {
                    List<DataVideoTopicContent> contentList = data.getData();
                    // Example: a first page of 20 items makes videoList 20 long and page 2. A
                    // short page, say 7 items, still enables load-more, and only a later empty
                    // reply turns it off, leaving page where it was.
                    if (contentList != null && contentList.size() > 0) {
                        videoList.addAll(contentList);
                        page++;
                        refreshLayout.setLoadMoreEnabled(true);
                    } else {
                        refreshLayout.setLoadMoreEnabled(false);
                    }
                    // The full list built up so far, not just the new page, is passed on.
                    adapter.setData(videoList);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // A failure only stops the indicators; page and videoList are unchanged, so the
                // next load asks for the same page again.
                stopRefreshing();
            }
        });
    }

    private void stopRefreshing() {
        // Each indicator is checked separately because a load can start from either a refresh or a
        // load-more.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.setLoadingMore(false);
        }
    }
}
