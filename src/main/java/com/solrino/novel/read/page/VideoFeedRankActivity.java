/*
 * Screen that shows the feed ranking for one video, wiring a list base activity to
 * VideoFeedRankPresenter and VideoFeedRankAdapter. start passes the video id as an extra, and
 * onViewCreated hands the intent to the presenter. The refresh and load-more callbacks forward to
 * the presenter, which calls showVideoFeedRanks with its full list. That method toggles the empty
 * view and replaces the adapter's data.
 */
package com.solrino.novel.read.page;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataVideoFeedRank;

import java.util.List;

/**
 * 视频投喂榜
 */

public class VideoFeedRankActivity extends BaseListMVPActivity implements VideoFeedRankView {

    public static final String TAG = "Android_VideoFeedRankActivity";
    /**
     * Must match the "video_id" key that VideoFeedRankPresenter.readIntent reads.
     */
    public static final String EXTRA_VIDEO_ID = "video_id";


    public static void start(Context context, long videoId) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.setClass(context, VideoFeedRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseListView createView() {
        // The activity itself implements VideoFeedRankView, so it serves as the view.
        return this;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        titleBar.setTiteTextView(getString(R.string.video_feed_list));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        VideoFeedRankPresenter videoFeedRankPresenter = (VideoFeedRankPresenter) getPresenter();
        // The presenter sends videoId with every request, so this must run before the first
        // refresh or load-more.
        videoFeedRankPresenter.readIntent(getIntent());
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The title bar's background alpha follows the vertical scroll delta dy.
        titleBar.setTitleBarBgAlphaByDy(dy);
    }

    @Override
    public void showVideoFeedRanks(List<DataVideoFeedRank> feedRanks) {
        // The empty view follows the size of the list passed in, which holds everything loaded
        // since the last refresh.
        if (feedRanks.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
        // setData receives the presenter's whole list, not just the newest page.
        if (getAdapter() != null) {
            ((VideoFeedRankAdapter)getAdapter()).setData(feedRanks);
        }
    }

    @Override
    public void onLoadMore() {
        VideoFeedRankPresenter presenter = (VideoFeedRankPresenter) getPresenter();
        presenter.loadMore();
    }

    @Override
    public void onRefresh() {
        VideoFeedRankPresenter presenter = (VideoFeedRankPresenter) getPresenter();
        presenter.refresh();
    }

    /**
     * Factory for the adapter; createAdapter delegates here, so overriding this method swaps the
     * adapter.
     */
    protected VideoFeedRankAdapter initViews() {
        return new VideoFeedRankAdapter(this);
    }

    /**
     * Factory for the presenter that createPresenter delegates to; the casts in this class expect
     * a VideoFeedRankPresenter.
     */
    protected VideoFeedRankPresenter createVideoFeedRankPresenter() {
        return new VideoFeedRankPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return initViews();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createVideoFeedRankPresenter();
    }
}
