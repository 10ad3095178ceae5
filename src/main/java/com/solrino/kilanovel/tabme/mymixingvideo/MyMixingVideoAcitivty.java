/*
 * Shows the signed-in user's mixed videos in a pull-to-refresh list and passes most row actions to
 * a presenter. Setup runs bindViews, then setListeners, then initList; the order matters because
 * setListeners uses the adapter that bindViews creates. The presenter fetches pages and calls back
 * through the view methods to fill the adapter, stop the indicators, toggle paging and show the
 * empty view. Likes, shares and deletions go to the presenter, which updates the adapter once the
 * server answers. Join, open and comment taps launch other screens directly.
 */
package com.solrino.kilanovel.tabme.mymixingvideo;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.library.view.HostPickerDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.kilanovel.dubbing.MixingActivity;
import com.solrino.kilanovel.video.TopicVideoActivity;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.OnLoadMoreListener;

/**
 * 我的混剪页面
 */
public class MyMixingVideoAcitivty extends BaseMVPActivity implements
        MyMixingVideoView,
        MyMixingVideoAdapter.OnItemActionListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Also used as the request tag for every network call the presenter makes, and passed when
     * building share content.
     */
    public static final String TAG = "Android_MyMixingVideoActivity";
    private TitleBar titleBar;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private MyMixingVideoAdapter adapter;
    private View emptyView;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter built here is a MyMixingVideoPresenter, which is what makes the casts in
        // the refresh, load-more, like, share and delete handlers hold.
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_refresh_list_view);
        bindViews();
        setListeners();
        initList();
    }

    private void initList() {
        // Turns on the refreshing state 100 ms later, once the layout is in place; nothing else in
        // this class starts the first load.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        }, 100);
        // Returning true lets the animator update the existing holder in place on change
        // notifications, so the like-only payload rebind does not cross-fade a copy of the row.
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        recyclerView.setItemAnimator(animator);
    }

    private void setListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setRefreshEnabled(true);
        // Paging stays off until the presenter receives a non-empty page and enables it.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        adapter.setOnItemActionListener(this);
    }

    private void bindViews() {
        titleBar = findViewById(R.id.tb_common_title_bar);
        titleBar.setTiteTextView(getString(R.string.common_my_video_production));
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyMixingVideoAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);
    }

    protected MyMixingVideoPresenter newPresenter() {
        return new MyMixingVideoPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * The presenter resets to the first page and drops the loaded list before fetching.
     */
    @Override
    public void onRefresh() {
        ((MyMixingVideoPresenter) getPresenter()).refresh();
    }

    /**
     * Fetches the next page; the presenter advances its page counter only after a non-empty
     * result.
     */
    @Override
    public void onLoadMore() {
        ((MyMixingVideoPresenter) getPresenter()).loadVideos();
    }

    /**
     * Called after a load fails or returns data, and clears whichever indicator is active.
     */
    @Override
    public void stopRefreshAndLoad() {
        if (swipeToLoadLayout == null) {
            return;
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(enable);
        }
    }

    @Override
    public void showVideos(List<DataVideoTopicContent> videos) {
        if (adapter != null) {
            adapter.setData(videos);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
     */
    @Override
    public void setEmptyViewVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void toggleLike(int position) {
        if (adapter != null) {
            adapter.toggleLike(position);
        }
    }

    @Override
    public void removeItem(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    /**
     * liked is the row's state before the tap; the adapter flips it only when the presenter
     * reports that the request succeeded.
     */
    @Override
    public void onLike(long videoId, boolean liked, int position) {
        ((MyMixingVideoPresenter) getPresenter()).likeVideo(videoId, liked, position);
    }

    @Override
    public void onShare(DataVideoTopicContent video, int position) {
        ((MyMixingVideoPresenter) getPresenter()).share(video, position);
    }


    @Override
    public void onJoin(DataVideoTopicContent video, int position) {
        MixingActivity.launch(this, video.getMaterialId(), video.getThemeId());
    }

    @Override
    public void onItemClick(DataVideoTopicContent video) {
        // Opens the video screen for this item; the id and theme id come from the tapped row.
        TopicVideoActivity.start(this, video.getId(), video.getThemeId(), 1);
    }

    @Override
    public void onDelete(final long videoId, final int position) {
        // Only the confirm button reaches the presenter; cancel just closes the dialog, and the
        // row stays in the list until the server confirms the deletion.
        final HostPickerDialog dialog = new HostPickerDialog(this);
        dialog.setMessageText(getString(R.string.confirm_delete_topic_production));
        dialog.setConfirmButton(getString(R.string.common_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyMixingVideoPresenter) getPresenter()).deleteVideo(videoId, position);
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onComment(DataVideoTopicContent video) {
        // Same launch as onItemClick, with an extra true argument.
        TopicVideoActivity.start(this, video.getId(), video.getThemeId(), 1, true);
    }
}
